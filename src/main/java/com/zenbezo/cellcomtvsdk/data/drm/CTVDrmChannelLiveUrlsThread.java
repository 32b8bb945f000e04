/*
 * Resolves the playable live stream URL for one channel on a background thread and reports it once
 * through a callback. run reads the provider name from the channel's JSON description, or from its
 * subtitles-stream JSON in the hearing-impairment state. For provider "EW" it requests a DRM
 * token, using media type and ids from that JSON or from the main stream's URI path. Each token
 * request is retried once on error; completion then sets a flag, and checkTokensCompleted starts
 * another thread that appends token, expiry and concurrency parameters to the chosen URL. The
 * URLs, the last DRM error code and any request Throwable go through the main handler to the
 * listener, which is then cleared.
 */
package com.zenbezo.cellcomtvsdk.data.drm;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMError;
import com.zenbezo.cellcomtvsdk.enums.CTVDRMProviderState;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVDeclaredStream;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVDRMRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDRMResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDeclaredStreams;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVDRMController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;
import com.zenbezo.cellcomtvsdk.utils.CTVUrlsUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one channel and one provider state. run only picks the path; token requests
 * and URL building continue on other threads and report back through the shared fields below.
 */
class CTVDrmChannelLiveUrlsThread extends Thread {

    private static final String TAG = "CTVDrmChannelLiveUrlsThread";
    private static final String PROVIDER_EW = "EW";

    /**
     * Read directly by most helpers, even those that also take a channel parameter.
     */
    private CTVChannelItem mChannel;
    /**
     * Set at the start of run. The String switches on it need it non-null, which run ensures by
     * returning early.
     */
    private String mPrimaryProvider;
    /**
     * Cleared after the first delivery. Both postResult and the hearing-impairment fallback in
     * fetchPrimaryLiveChannelUrls check it for null first.
     */
    private DrmChannelLiveUrlsThreadCallback mListener;
    /**
     * Set once a token arrives, a configured default is used, or the retry fails. Either flag
     * being true lets checkTokensCompleted build URLs.
     */
    private boolean mTokenForVimmiCompleted = false;
    private boolean mTokenForEWCompleted = false;

    /**
     * May stay null after a failed retry; buildEWUrl then logs "token not found" and returns null.
     */
    private CTVDRMResponse mVimmiTokenResponse;
    private CTVDRMResponse mEWTokenResponse;
    /**
     * Holds the last token-request error. A later successful retry does not clear it, so the
     * listener can receive URLs together with a Throwable.
     */
    private Throwable mThrowable;
    /**
     * Starts at NONE and is overwritten by each step that fails. Its value at delivery time is
     * what the listener and getDrmError see.
     */
    private CTVDRMError mDrmError = CTVDRMError.NONE;

    /**
     * Selects the JSON source. HEARING_IMPAIRMENT reads the subtitles-stream attribute, PRIMARY
     * reads the description and first main stream, and SECONDARY reads the description's
     * Alternative object.
     */
    private CTVDRMProviderState mProviderState = CTVDRMProviderState.UNKNOWN;

    /**
     * The listener may be null, in which case every result is dropped.
     */
    public CTVDrmChannelLiveUrlsThread(CTVChannelItem channel, DrmChannelLiveUrlsThreadCallback listener, CTVDRMProviderState providerState) {
        mChannel = channel;
        mListener = listener;
        mProviderState = providerState;
    }

    @Override
    public void run() {

        mPrimaryProvider = getPrimaryProviderFromChannel();

        // Null only when no provider was found, and mDrmError is then NO_PROVIDER_FOUND. The empty
        // string returned for some hearing-impairment cases is not null and continues to the
        // switch.
        if (mPrimaryProvider == null) {
            postResult(null);
            return;
        }

        // States other than the three below match no case, so nothing is posted for them.
        switch (mProviderState) {

            case PRIMARY:
                fetchPrimaryLiveChannelUrls();
                break;

            case SECONDARY:
                fetchSecondaryLiveChannelUrls();
                break;

            // Shares the primary path; the helpers switch to the subtitles-stream JSON by checking
            // mProviderState.
            case HEARING_IMPAIRMENT:
                fetchPrimaryLiveChannelUrls();
                break;
        }
    }

    private void fetchPrimaryLiveChannelUrls() {

        // A switch on a String is an exact, case-sensitive equals, so "ew" or an empty provider
        // falls to default.
        switch (mPrimaryProvider) {

            case PROVIDER_EW:
                // Only starts the token request. The URLs are built later, once a token callback
                // reaches checkTokensCompleted.
                fetchTokenForEW(mChannel, true);
                break;

            // For providers other than EW, only the hearing-impairment state produces a result. In
            // PRIMARY state this branch posts nothing.
            default:

                if (mProviderState == CTVDRMProviderState.HEARING_IMPAIRMENT) {

                    // The subtitles URL is handed over as is, with no token parameters appended.
                    String alternativeUrl = null;

                    try
                    {
                        // On a JSONException alternativeUrl stays null, which leads to a
                        // NO_URI_IN_CHANNEL report below.
                        JSONObject subtitlesStreamObject = new JSONObject(mChannel.getAttributes().getSubtitlesStream());
                        if (subtitlesStreamObject.has("url")) {
                            alternativeUrl = subtitlesStreamObject.getString("url");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // This branch calls the listener directly on this thread rather than through
                    // the main handler. Clearing mListener keeps any later postResult from
                    // delivering a second result.
                    if (mListener != null) {

                        List<String> urls = new ArrayList<>();

                        if (alternativeUrl != null) {

                            urls.add(alternativeUrl);
                            // mDrmError is still NONE here unless provider lookup changed it.
                            mListener.onChannelLiveUrlsComplete(urls, mDrmError, mProviderState, mThrowable);

                        } else {

                            mListener.onChannelLiveUrlsComplete(null, CTVDRMError.NO_URI_IN_CHANNEL, mProviderState, mThrowable);

                        }
                        mListener = null;
                    }
                }
                break;
        }
    }

    private void fetchSecondaryLiveChannelUrls() {

        // Only EW has a secondary path; any other provider ends without a callback.
        switch (mPrimaryProvider) {

            case PROVIDER_EW:
                fetchTokenForEW(mChannel, true);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the "Provider" string from the JSON chosen by mProviderState. In hearing-impairment
     * state, an empty or unparseable subtitles stream, or one without a Provider key, returns ""
     * without setting an error. Otherwise a missing, empty or unparseable value gives null with
     * NO_PROVIDER_FOUND. For example, a description of {"Provider":"EW"} yields "EW", and an empty
     * description yields null.
     */
    private String getPrimaryProviderFromChannel() {

        String primaryProvider = null;
        if (mProviderState == CTVDRMProviderState.HEARING_IMPAIRMENT) {

            if (!TextUtils.isEmpty(mChannel.getAttributes().getSubtitlesStream()))
            {

                try
                {
                    JSONObject subtitlesStreamObject = new JSONObject(mChannel.getAttributes().getSubtitlesStream());
                    if (subtitlesStreamObject.has("Provider")) {
                        primaryProvider = subtitlesStreamObject.getString("Provider");
                    } else {
                        return "";
                    }
                }
                catch (JSONException e)
                {
                    return "";
                }
            }
            else
            {
                return "";
            }

        } else if (!TextUtils.isEmpty(mChannel.getDescription())) {

            try
            {
                JSONObject descriptionObject = new JSONObject(mChannel.getDescription());
                if (descriptionObject.has("Provider")) {
                    primaryProvider = descriptionObject.getString("Provider");
                }
            }
            catch (JSONException e)
            {
                primaryProvider = null;
            }

        }

        // Also catches a Provider key present with an empty value, such as {"Provider":""}.
        if (TextUtils.isEmpty(primaryProvider)) {
            mDrmError = CTVDRMError.NO_PROVIDER_FOUND;
            return null;
        }
        return primaryProvider;
    }

    /**
     * Builds Vimmi URLs through buildVimmiUrls. The primary path uses the first main stream's URI,
     * or the subtitles URL in hearing-impairment state; the secondary path uses the Alternative
     * URL. Failures return null and leave a specific error in mDrmError.
     */
    private List<String> fetchVimmeLiveChannelsUrls(CTVChannelItem channel, CTVDRMResponse drmTokenResponse, boolean isPrimary) {

        List<String> urls = null;

        if (isPrimary) {

            // A non-empty main stream list is required even in hearing-impairment state, where the
            // URL itself comes from the subtitles JSON.
            if (channel.getDeclaredStreams() != null && channel.getDeclaredStreams().getMain() != null && channel.getDeclaredStreams().getMain().size() > 0) {

                String url = null;

                if (mProviderState == CTVDRMProviderState.HEARING_IMPAIRMENT) {

                    try
                    {
                        JSONObject subtitlesStreamObject = new JSONObject(mChannel.getAttributes().getSubtitlesStream());
                        if (subtitlesStreamObject.has("url")) {
                            url = subtitlesStreamObject.getString("url");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                } else {

                    // Only the first main stream is used; any further entries are ignored.
                    url = channel.getDeclaredStreams().getMain().get(0).getUri();
                }

                if (!TextUtils.isEmpty(url)) {

                    urls = buildVimmiUrls(drmTokenResponse, url);

                    if (urls == null) {
                        mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
                    }

                } else {

                    mDrmError = CTVDRMError.NO_URI_IN_CHANNEL;
                }

            } else {
                mDrmError = CTVDRMError.NO_DECLARED_STREAMS_IN_CHANNEL;
            }

        } else {

            urls = new ArrayList<>();

            String url = fetchAlternativeUrl(channel);
            if (!TextUtils.isEmpty(url)) {

                List<String> alternateUrls = buildVimmiUrls(drmTokenResponse, url);

                // buildVimmiUrls reports a missing token by returning null with
                // ERROR_FETCHING_VIMMI_XML; either signal is turned into
                // CAN_NOT_GET_URL_FOR_PLAYING here.
                if (alternateUrls == null || mDrmError == CTVDRMError.ERROR_FETCHING_VIMMI_XML) {

                    mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
                    return null;
                }
                else
                {
                    urls.addAll(alternateUrls);

                    if (urls.size() > 0) {
                        // Resets any error left by earlier steps, since a usable list was found.
                        mDrmError = CTVDRMError.NONE;
                    } else {
                        mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
                        urls = null;
                    }
                }

            } else {

                mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
                urls = null;
            }
        }

        return urls;
    }

    /**
     * Yields a single-element list holding the tokenised EW URL, or null with
     * CAN_NOT_GET_URL_FOR_PLAYING. A success leaves mDrmError unchanged rather than resetting it.
     */
    private List<String> fetchEWLiveChannelsUrls(CTVChannelItem channel, CTVDRMResponse drmTokenResponse, boolean isPrimary) {

        List<String> urls = new ArrayList<>();

        String ewUrl = buildEWUrl(drmTokenResponse, isPrimary, channel);
        // Concurrency parameters are appended after the token and expiry parameters. A null URL
        // passes through unchanged.
        ewUrl = checkConcurrency(ewUrl);

        if (ewUrl != null) {
            urls.add(ewUrl);

        } else {
            mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
            urls = null;
        }

        return urls;
    }

    /**
     * Requests an account-level token with content type "ACCOUNT" and no content ids, using the
     * same one-retry pattern as the EW request. When the config disables token requests, the
     * configured default token is used instead.
     */
    private void fetchTokenForVimmi(final boolean isFirstTry) {

        if (CTVCustomConfigsManager.getInstance().getUseTokenVimmi())
        {
            CTVDRMRequestBody body = new CTVDRMRequestBody("ACCOUNT", new String[]{});

            new CTVDRMController(body).setListener(new ICTVResponse<CTVDRMResponse>() {
                @Override
                public void onSuccess(CTVResponse<CTVDRMResponse> response) {
                    mVimmiTokenResponse = response.getResponse();
                    mTokenForVimmiCompleted = true;
                    checkTokensCompleted();
                }

                @Override
                public void onError(CTVResponseType errorType, Throwable generalException) {

                    mThrowable = generalException;

                    // A second failure still marks completion, leaving the response null, so URL
                    // building runs and reports the error.
                    if (isFirstTry)
                    {
                        fetchTokenForVimmi(false);
                    }
                    else
                    {
                        mTokenForVimmiCompleted = true;
                        checkTokensCompleted();
                    }
                }
            }).start();
        }
        else
        {
            mVimmiTokenResponse = CTVCustomConfigsManager.getInstance().getDefaultTokenVimmi();
            mTokenForVimmiCompleted = true;
            checkTokensCompleted();
        }
    }

    /**
     * Collects a media type and content ids for the token request from the JSON source that
     * matches mProviderState, then sends it. Missing ids fall back to the first main stream's URI
     * path. When the config disables token requests, the configured default EW token is used and
     * no request is sent.
     */
    private void fetchTokenForEW(final CTVChannelItem channel, final boolean isFirstTry) {

        if (CTVCustomConfigsManager.getInstance().getUseTokenEW())
        {

            String contentType = null;
            String[] contentIds = null;

            try {
                if (mProviderState == CTVDRMProviderState.HEARING_IMPAIRMENT) {

                    JSONObject subtitlesStreamObject = new JSONObject(channel.getAttributes().getSubtitlesStream());
                    // A missing key becomes "", so the request carries an empty type rather than
                    // null.
                    contentType = subtitlesStreamObject.has("mediaType") ? subtitlesStreamObject.getString("mediaType") : "";
                    String jsonContentIds = subtitlesStreamObject.has("mediaIds") ? subtitlesStreamObject.getString("mediaIds") : "";

                    if (mProviderState != CTVDRMProviderState.HEARING_IMPAIRMENT && TextUtils.isEmpty(contentType) && TextUtils.isEmpty(jsonContentIds)
                            && subtitlesStreamObject.has("Alternative"))
                    {
                        JSONObject alternativeObject = new JSONObject(subtitlesStreamObject.getString("Alternative"));
                        contentType = alternativeObject.getString("mediaType");
                        jsonContentIds = alternativeObject.getString("mediaIds");
                    }

                    // mediaIds is read as text and parsed by Gson as an array of strings. An empty
                    // string parses to null, which is replaced by an empty array below.
                    contentIds = new Gson().fromJson(jsonContentIds, String[].class);

                } else {

                    JSONObject descriptionObject = new JSONObject(channel.getDescription());

                    // PRIMARY takes only mediaType from the description; its ids come from the
                    // main stream fallback further down.
                    if (mProviderState == CTVDRMProviderState.PRIMARY) {

                        if (descriptionObject.has("mediaType")) {
                            contentType = descriptionObject.getString("mediaType");
                        }

                    } else if (mProviderState == CTVDRMProviderState.SECONDARY) {

                        if (descriptionObject.has("Alternative")) {

                            // The Alternative value is read as text and parsed as its own JSON
                            // object.
                            JSONObject alternativeObject = new JSONObject(descriptionObject.getString("Alternative"));

                            if (alternativeObject.has("mediaType")) {
                                contentType = alternativeObject.getString("mediaType");
                            }

                            if (alternativeObject.has("mediaIds")) {

                                String jsonContentIds = alternativeObject.getString("mediaIds");
                                contentIds = new Gson().fromJson(jsonContentIds, String[].class);
                            }
                        }
                    }

                    // Fall back to the content id taken from the main stream's URI path
                    if (contentIds == null)
                    {
                        CTVDeclaredStreams ctvDeclaredStreams = channel.getDeclaredStreams();

                        if (ctvDeclaredStreams != null)
                        {
                            List<CTVDeclaredStream> mainStreams = ctvDeclaredStreams.getMain();
                            if (mainStreams != null && !mainStreams.isEmpty())
                            {
                                CTVDeclaredStream ctvMainStream = mainStreams.get(0);

                                if (ctvMainStream != null)
                                {
                                    // For a stream URI whose path is /ch12/index.m3u8, the content
                                    // id becomes ch12/index.m3u8, with the query dropped.
                                    String contentId = getPathComponentFromUri(ctvMainStream.getUri());

                                    if (contentId != null)
                                    {
                                        contentIds = new String[]{contentId};
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Unparseable JSON still sends a request, with an empty type and no ids.
                contentType = "";
                contentIds = new String[]{};
            }

            // Guarantees a non-null array for the request body, for example when SECONDARY has no
            // Alternative object and the fallback found nothing.
            if (contentIds == null) {
                contentIds = new String[]{};
            }

            CTVDRMRequestBody body = new CTVDRMRequestBody(contentType, contentIds);

            new CTVDRMController(body).setListener(new ICTVResponse<CTVDRMResponse>() {
                @Override
                public void onSuccess(CTVResponse<CTVDRMResponse> response) {
                    mEWTokenResponse = response.getResponse();
                    mTokenForEWCompleted = true;

                    checkTokensCompleted();
                }

                @Override
                public void onError(CTVResponseType errorType, Throwable generalException) {

                    mThrowable = generalException;

                    if (isFirstTry) {
                        // Retries once with the same channel. The Throwable from the first attempt
                        // stays in mThrowable even if this retry succeeds.
                        fetchTokenForEW(channel, false);

                    } else {
                        mTokenForEWCompleted = true;
                        checkTokensCompleted();
                    }
                }
            }).start();
        }
        else
        {
            mEWTokenResponse = CTVCustomConfigsManager.getInstance().getDefaultTokenEW();
            mTokenForEWCompleted = true;
            checkTokensCompleted();
        }
    }

    // Returns the URI path without its leading slash
    @Nullable
    private String getPathComponentFromUri(String uri) {
        if (uri == null) {
            return null;
        }

        try {
            URI ctvUri = new URI(uri);
            // getPath returns the decoded path, or null for an opaque URI such as "mailto:a",
            // which yields null here. A URI with only a host has an empty path, so "" is returned
            // rather than null.
            String path = ctvUri.getPath();
            if (path != null)
            {
                if (path.startsWith("/"))
                {
                    // Removes exactly one leading slash, so "//a" becomes "/a".
                    path = path.substring(1, path.length());
                }

                return path;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Appends the token id as "&token=" and hands the URL to CTVUrlsUtils.parseVimmiUrlsFromXML.
     * The parsed list is then shaped to exactly two entries: [a] becomes [a, a], and [a, b, c]
     * becomes [a, b]. A missing token id returns null with ERROR_FETCHING_VIMMI_XML; an empty or
     * null parse returns null with CAN_NOT_GET_URL_FOR_PLAYING.
     */
    private List<String> buildVimmiUrls(CTVDRMResponse drmTokens, String url) {
        List<String> urls = null;

        if (drmTokens != null && !TextUtils.isEmpty(drmTokens.getId())) {

            url += "&token=" + drmTokens.getId();

            urls = CTVUrlsUtils.parseVimmiUrlsFromXML(url);

            if (urls != null && urls.size() > 0)
            {
                mDrmError = CTVDRMError.NONE;
                if (urls.size() > 2)
                {
                    // subList returns a view backed by the parsed list, not a separate copy.
                    urls = urls.subList(0, 2);
                }
                else if (urls.size() == 1)
                {
                    urls.add(urls.get(0));
                }
            }
            else
            {
                mDrmError = CTVDRMError.CAN_NOT_GET_URL_FOR_PLAYING;
                urls = null;
            }
        }
        else
        {
            mDrmError = CTVDRMError.ERROR_FETCHING_VIMMI_XML;
        }

        return urls;
    }

    /**
     * Appends the token id and expiry to the stream URL picked by isPrimary and mProviderState. It
     * returns null and logs the reason when the token, its expiry, or the channel's stream data is
     * missing.
     */
    private String buildEWUrl(CTVDRMResponse drmTokenResponse, boolean isPrimary, CTVChannelItem channel) {

        if (drmTokenResponse != null) {

            String tokenData = drmTokenResponse.getId();
            int expireTime = drmTokenResponse.getExpirationTime();

            if (!TextUtils.isEmpty(tokenData) && expireTime != 0) {

                // With token id T1 and expiry 3600, ".../live.mpd" becomes
                // ".../live.mpd?token=T1&expires=3600", and ".../live.mpd?a=1" becomes
                // ".../live.mpd?a=1&token=T1&expires=3600".
                String tokenFormat = "?token=" + tokenData;

                String tokenParam = "&expires=" + String.valueOf(expireTime);
                String newUrl = null;

                if (isPrimary) {

                    CTVDeclaredStreams declaredStreams = channel.getDeclaredStreams();
                    if (declaredStreams != null)
                    {
                        List<CTVDeclaredStream> ctvDeclaredStreams = declaredStreams.getMain();

                        if (ctvDeclaredStreams != null)
                        {
                            if (ctvDeclaredStreams.size() > 0)
                            {
                                // In hearing-impairment state the main list is checked only for
                                // presence; the URL itself comes from the subtitles JSON.
                                if (mProviderState == CTVDRMProviderState.HEARING_IMPAIRMENT) {

                                    try
                                    {
                                        JSONObject subtitlesStreamObject = new JSONObject(mChannel.getAttributes().getSubtitlesStream());
                                        if (subtitlesStreamObject.has("url"))
                                        {
                                            newUrl = subtitlesStreamObject.getString("url");
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    if (newUrl != null)
                                    {
                                        // The leading "?" becomes "&" when the subtitles URL
                                        // already carries a query string.
                                        newUrl += newUrl.contains("?") ? tokenFormat.replace("?", "&") + tokenParam : tokenFormat + tokenParam;
                                    }
                                    else
                                    {
                                        CTVLogUtils.e(TAG, "No uri in the channel");
                                        return null;
                                    }

                                } else {

                                    if (ctvDeclaredStreams.get(0) != null && !TextUtils.isEmpty(ctvDeclaredStreams.get(0).getUri())) {

                                        newUrl = ctvDeclaredStreams.get(0).getUri();
                                        newUrl += newUrl.contains("?") ? tokenFormat.replace("?", "&") + tokenParam : tokenFormat + tokenParam;

                                    } else {
                                        CTVLogUtils.e(TAG, "No uri in the channel");
                                        return null;
                                    }
                                }
                            } else {
                                CTVLogUtils.e(TAG, "Main count = 0");
                                return null;
                            }
                        } else {
                            CTVLogUtils.e(TAG, "No main in the channel");
                            return null;
                        }
                    } else {
                        CTVLogUtils.e(TAG, "No declaredStreams in the channel");
                        return null;
                    }
                } else {

                    // The secondary path ignores the declared streams entirely and uses the
                    // description's Alternative URL.
                    newUrl = fetchAlternativeUrl(channel);
                    if (!TextUtils.isEmpty(newUrl))
                    {
                        newUrl += newUrl.contains("?") ? tokenFormat.replace("?", "&") + tokenParam : tokenFormat + tokenParam;
                    } else {
                        CTVLogUtils.e(TAG, "No alternative ew url found");
                        return null;
                    }
                }

                return newUrl;

            } else {
                CTVLogUtils.e(TAG, "buildEWUrl: token id or exipreDate are empty");
                return null;
            }

        } else {
            CTVLogUtils.e(TAG, "buildEWUrl: token not found");
            return null;
        }
    }

    /**
     * Reads Alternative.url from the description JSON. Any Exception, such as a null or non-JSON
     * description, is logged and gives null. A missing Alternative or url key is logged at debug
     * level and also gives null.
     */
    private String fetchAlternativeUrl(CTVChannelItem channel) {

        try {

            JSONObject descriptionObject = new JSONObject(channel.getDescription());

            if (descriptionObject.has("Alternative")) {

                String alternative = descriptionObject.getString("Alternative");
                JSONObject alternativeObject = new JSONObject(alternative);

                if (alternativeObject.has("url")) {
                    return alternativeObject.getString("url");
                }
            }

        } catch (Exception e) {
            CTVLogUtils.e(TAG, "Failed to get Alternative url: " + e.getMessage());
            return null;
        }

        CTVLogUtils.d(TAG, "Failed to get Alternative url");
        return null;
    }

    private void checkTokensCompleted() {

        // Either flag suffices, since each provider path waits for only one token. If both flags
        // became set, a second build would run, but postResult delivers only the first result.
        if (mTokenForVimmiCompleted || mTokenForEWCompleted) {

            // Runs the URL building on a fresh thread instead of the thread that delivered the
            // token callback.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    List<String> urls = null;

                    // Every state builds URLs only for EW: PRIMARY and HEARING_IMPAIRMENT use the
                    // primary URL, SECONDARY uses the alternative one.
                    switch (mProviderState)
                    {
                        case PRIMARY:

                            switch (mPrimaryProvider)
                            {
                                case PROVIDER_EW:
                                    urls = fetchEWLiveChannelsUrls(mChannel, mEWTokenResponse, true);
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case SECONDARY:

                            switch (mPrimaryProvider)
                            {
                                case PROVIDER_EW:
                                    urls = fetchEWLiveChannelsUrls(mChannel, mEWTokenResponse, false);
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case HEARING_IMPAIRMENT:

                            switch (mPrimaryProvider)
                            {
                                case PROVIDER_EW:
                                    urls = fetchEWLiveChannelsUrls(mChannel, mEWTokenResponse, true);
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }

                    // Posts even when urls is null, so the listener learns of the failure through
                    // mDrmError.
                    postResult(urls);
                }
            }).start();
        }
    }

    /**
     * Posts the result to the main handler. The null check and the reset happen on the main
     * thread, so only the first posted result reaches the listener.
     */
    private void postResult(final List<String> urls) {
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                {
                    mListener.onChannelLiveUrlsComplete(urls, mDrmError, mProviderState, mThrowable);
                    mListener = null;
                }
            }
        });
    }

    /**
     * Adds "&c=" and "&d=" parameters when the channel declares a concurrency value and a client
     * id is available. For example, subscriber id " 123 ", concurrency "5" and client id "abc" add
     * "&c=123-5&d=abc". Without a client id the URL is returned unchanged.
     */
    private String checkConcurrency(String ewUrl) {
        if (ewUrl == null || mChannel.getAttributes() == null || mChannel.getAttributes().getConcurrency() == null) {
            return ewUrl;
        }

        String concurrency = CTVPreferencesManager.getInstance().getSubscriberId().trim() + "-" + mChannel.getAttributes().getConcurrency();
        String clientID = null;

        // An empty client id is treated like a missing one, so no concurrency parameters are
        // added.
        if (!TextUtils.isEmpty(CTVCredential.getInstance().getClientID())) {
            clientID = CTVCredential.getInstance().getClientID();
        }

        if (concurrency != null && clientID != null) {
            ewUrl += "&c=" + concurrency + "&d=" + clientID;
        }

        return ewUrl;
    }

    /**
     * Reflects the last error written by whichever thread ran most recently; it may change until
     * the result is delivered.
     */
    public CTVDRMError getDrmError() {
        return mDrmError;
    }

    public interface DrmChannelLiveUrlsThreadCallback {
        /**
         * urls is null on failure. drmError is the value of mDrmError at delivery time, and
         * throwable is any token-request error, which can be non-null even when urls are present.
         */
        void onChannelLiveUrlsComplete(List<String> urls, CTVDRMError drmError, CTVDRMProviderState providerState, Throwable throwable);
    }
}
