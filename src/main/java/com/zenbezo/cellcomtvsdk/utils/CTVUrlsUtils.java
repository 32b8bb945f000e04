/*
 * Builds playback URLs from three inputs: a downloaded XML server list, a concurrency config in
 * JSON kept in preferences, and a playback-info map. parseVimmiUrlsFromXML rewrites the SmilURL's
 * host once for each Server:Port pair. checkConcurrency and fetchUrlFromPlaybackInfo share one map
 * shape: a "playbackInfos" list whose entries map "urls" to a list, of which only the first URL is
 * read or rewritten. checkConcurrency edits that map in place. Failures are swallowed and yield
 * null, the map as it stood, or a fallback URL.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CTVUrlsUtils {

    private static final String TAG = CTVUrlsUtils.class.getSimpleName();

    private CTVUrlsUtils() {
    }

    /**
     * Returns null if the download, the parsing or any node access throws. With no Server or Port
     * elements the result is an empty list, not null. Servers a,b and ports 80,443 give the pairs
     * a:80, a:443, b:80, b:443 in that order, so results for server a come first.
     */
    public static List<String> parseVimmiUrlsFromXML(String xmlUrl) {
        try {
            URL url = new URL(xmlUrl);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // The features are set on the factory before newDocumentBuilder creates the builder.
            // If the parser rejects them, the empty catch lets parsing go on with its defaults.
            try {
                // don't resolve external entities declared in the downloaded XML
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the parser doesn't support these features
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc;
            // try-with-resources closes the stream even when parse throws.
            try (InputStream in = url.openStream()) {
                doc = dBuilder.parse(new InputSource(in));
            }

            //get the server and the port Nodes from the doc into small arrays
            String[] servers = getValuesByName(doc, "Server");
            // Holds the text of every SmilURL element joined together, or "" when there is none,
            // in which case the regex below never matches and no URL is added.
            String smilUrl = getStringValueByName(doc, "SmilURL");
            String[] ports = getValuesByName(doc, "Port");

            //combine the ports and server Strings into one ArrayList
            List<String> serversList = new ArrayList<>();
            for (String server : servers)
                for (String port : ports)
                    serversList.add(server + ":" + port);

            List<String> urlsArray = new ArrayList<>();
            Pattern pattern = Pattern.compile("://(.*?)/");
            //replace the host of the SmilURL from Vimmi with each server
            for (String server : serversList) {
                Matcher matcher = pattern.matcher(smilUrl);
                while (matcher.find()) {
                    String sr = "://" + server + "/";
                    urlsArray.add(matcher.replaceAll(sr));
                }
            }

            return urlsArray;
        } catch (Exception e) {
            CTVLogUtils.e(TAG, "Failed to parse Vimmi XML: " + e.getMessage());
            return null;
        }
    }


    /**
     * Reads each matching element's first child in document order. An element with no child makes
     * getFirstChild return null, so the call throws and the caller's catch returns null.
     */
    private static String[] getValuesByName(Document doc, String nodeName) {
        NodeList nodeList = doc.getElementsByTagName(nodeName);
        String[] values = new String[nodeList.getLength()];
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String nodeValue = node.getFirstChild().getNodeValue();
            values[i] = nodeValue;
        }
        return values;
    }

    /**
     * Concatenates the text of all matches instead of keeping one; the same null-child rule
     * applies.
     */
    private static String getStringValueByName(Document doc, String nodeName) {
        NodeList nodeList = doc.getElementsByTagName(nodeName);
        String nodeValue = "";
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            nodeValue += node.getFirstChild().getNodeValue();
        }
        return nodeValue;
    }

    /**
     * Appends c and d parameters, plus a playlist parameter for playlist playback, to each entry's
     * first URL. Entries are skipped when the config is disabled or an exception list matches.
     * Returns the same map it was given.
     */
    public static Map<String, Object> checkConcurrency(Map<String, Object> playbackInfoMap, CTVVodAsset selectedAsset, String moovieType) {
        String concurrencyStr = CTVPreferencesManager.getInstance().getConcurrency();
        JSONObject concurrencyJson;
        try {
            // Stored config that is missing or can't be parsed falls back to an empty object.
            concurrencyJson = new JSONObject(concurrencyStr == null ? "{}" : concurrencyStr);
        } catch (JSONException e) {
            concurrencyJson = new JSONObject();
        }
        try {
            // A missing or empty config means concurrency is disabled, so both conditions below
            // stay false and no URL changes.
            if (concurrencyJson.length() == 0) {
                concurrencyJson.put("isEnabled", false);
                concurrencyJson.put("includeProvider", true);
            }
            // A null subscriber id, studio or provider list throws here. The outer catch then
            // returns the map untouched.
            String subscriberId = CTVPreferencesManager.getInstance().getSubscriberId().trim();
            String title = selectedAsset.getVodDetails().getStudio().trim();
            String providerName = ((List<String>) selectedAsset.getVodDetails().getMovieMetadata().get("AMS::Provider")).get(0).trim();

            boolean provider = false;
            boolean type = false;
            boolean studio = false;
            // Each entry is compared case-insensitively after trimming. An entry equal to the
            // provider name sets provider, and "playlist" sets type.
            if (concurrencyJson.has("exceptions")) {
                for (int i = 0; i < concurrencyJson.getJSONArray("exceptions").length(); i++) {
                    String item = concurrencyJson.getJSONArray("exceptions").get(i).toString().trim();
                    if (item.toLowerCase().equals(providerName.toLowerCase()))
                        provider = true;
                    else if (item.toLowerCase().equals("playlist".toLowerCase()))
                        type = true;
                }
            }

            if (concurrencyJson.has("studiosExceptions")) {
                for (int i = 0; i < concurrencyJson.getJSONArray("studiosExceptions").length(); i++) {
                    String item = concurrencyJson.getJSONArray("studiosExceptions").get(i).toString().trim();
                    if (title.toLowerCase().equals(item.toLowerCase()))
                        studio = true;
                }
            }

            // The suffix is added before the id is built. For subscriber 123, provider ABC and
            // suffix X, c becomes "123-ABCX".
            if (concurrencyJson.has("providerSuffix") && !TextUtils.isEmpty(concurrencyJson.get("providerSuffix").toString()))
                providerName += concurrencyJson.get("providerSuffix").toString();

            String c = null;
            if (concurrencyJson.has("providerSuffix") && !TextUtils.isEmpty(concurrencyJson.get("providerSuffix").toString()) && !TextUtils.isEmpty(subscriberId) && !TextUtils.isEmpty(providerName))
                c = subscriberId + "-" + providerName;

            String d = null;
            if (!TextUtils.isEmpty(CTVCredential.getInstance().getClientID()))
                d = CTVCredential.getInstance().getClientID();
            // Both c and d must exist, otherwise nothing is appended from them.
            String postFix = "";
            if (c != null && d != null)
                postFix = "?c=" + c + "&d=" + d;

            List<Map<String, List<String>>> playbackInfo = (List<Map<String, List<String>>>) playbackInfoMap.get("playbackInfos");
            for (int i = 0; i < playbackInfo.size(); i++) {
                //single
                boolean condition1 = "".equals(moovieType) && concurrencyJson.optBoolean("isEnabled") && provider == false && studio == false;
                //playlist
                boolean condition2 = !"".equals(moovieType) && concurrencyJson.optBoolean("isEnabled") && type == false && provider == false && studio == false;

                if (condition1 || condition2) {
                    String url = playbackInfo.get(i).get("urls").get(0) + postFix;

                    playbackInfo.get(i).get("urls").set(0, url);

                    if (!"".equals(moovieType)) {
                        String type_string = (url.contains("?") ? "&" : "?") + "playlist=" + moovieType;
                        playbackInfo.get(i).get("urls").set(0, playbackInfo.get(i).get("urls").get(0) + type_string);
                    }

                }
            }
        } catch (Exception e) {

        }
        return playbackInfoMap;
    }


    /**
     * Returns null when "playbackInfos" is absent, cannot be read, or is empty. Otherwise it
     * starts from the first entry's first URL, which may be "", and swaps it only for the ODG
     * provider.
     */
    public static String fetchUrlFromPlaybackInfo(CTVVodAsset selectedAsset, Map<String, Object> playbackInfoMap, boolean shouldAddM3U8PostFix) {
        String urls = "";
        boolean isMobileClientType = NorriraTvSDK.getClientType() == CTVClientType.MOBILE;

        List<Map<String, List<String>>> playbackInfo = null;
        if (playbackInfoMap.containsKey("playbackInfos")) {
            try {
                playbackInfo = (List<Map<String, List<String>>>) playbackInfoMap.get("playbackInfos");
                urls = playbackInfo.get(0).get("urls").get(0);
            } catch (Exception e) {
                //NO URL
            }
        }
        if (playbackInfo != null && !playbackInfo.isEmpty()) {
            // Provider and asset id come from the title metadata, not the movie metadata used by
            // checkConcurrency.
            Map<String, List<String>> movieMetadata = selectedAsset.getVodDetails() != null ? selectedAsset.getVodDetails().getTitleMetadata() : null;

            List<String> providerNames = (movieMetadata != null && movieMetadata.containsKey("AMS::Provider")) ? movieMetadata.get("AMS::Provider") : null;

            if (providerNames != null && providerNames.size() > 0) {

                String providerName = providerNames.get(0);

                // Needs a non-empty first URL and a first provider equal to "ODG", compared
                // case-sensitively.
                if (!TextUtils.isEmpty(urls) && TextUtils.equals(providerName, "ODG")) {
                    List<String> assetIdsList = (movieMetadata == null) ? null : movieMetadata.get("AMS::Asset_ID");

                    boolean isVu = false;
                    if (assetIdsList != null && assetIdsList.size() > 0) {
                        String assetID = assetIdsList.get(0);
                        if (assetID != null && assetID.contains("VU"))
                            isVu = true;
                    }

                    urls = null;
                    try {
                        urls = playbackInfo.get(0).get("urls").get(0);
                    } catch (Exception e) {
                        //NO URL
                    }

                    // Evaluated as (!mobile && !isVu) || urls == null. A non-mobile client or an
                    // asset id without "VU" switches to the second entry.
                    if (!isMobileClientType && !isVu || urls == null) {
                        String secondUrl = null;
                        try {
                            String url = playbackInfo.get(1).get("urls").get(0);

                            String m3U8Postfix;
                            if (shouldAddM3U8PostFix) {
                                // With a stored postfix "_hd", ".m3u8" in the URL becomes
                                // "_hd.m3u8". An empty postfix leaves the URL unchanged.
                                m3U8Postfix = CTVPreferencesManager.getInstance().getM3U8Postfix();
                                if (!TextUtils.isEmpty(m3U8Postfix)) {
                                    m3U8Postfix += ".m3u8";
                                    url = url.replace(".m3u8", m3U8Postfix);
                                }
                            }
                            secondUrl = url;
                        } catch (Exception e) {
                            //NO URL
                        }
                        // A missing second entry or URL leaves secondUrl null, so the method
                        // returns null.
                        urls = secondUrl;
                    }
                }
            }
        } else {
            return null;
        }

        return urls;
    }
}
