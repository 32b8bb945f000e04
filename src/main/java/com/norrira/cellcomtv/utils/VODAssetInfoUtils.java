/*
 * Builds the localized text shown for VOD assets, recordings and channels: descriptions, titles
 * with icon glyphs, episode labels, cast and award lines, season names, audio and subtitle info,
 * expiry warnings and an audience flag. Most field getters read the asset's VOD details and filter
 * out blank or literal "null" values through isTextValid. They return null when nothing is usable,
 * so builders such as getFullDescription and getEpisodeDescriptionText only append the pieces that
 * exist. Glyphs and pipe-tagged titles go through Utils. Country and language names come from the
 * SDK data manager, and thresholds come from the preferences manager.
 */
package com.norrira.cellcomtv.utils;

import android.text.TextUtils;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVCountry;
import com.zenbezo.cellcomtvsdk.models.CTVLanguage;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVViewingWindow;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VODAssetInfoUtils {
    /**
     * 21 days in milliseconds is 1814400000; the product is computed in int arithmetic and stays
     * below Integer.MAX_VALUE (2147483647).
     */
    private static final long LWED_DEFAULT_DISPLAY_IN_MILLIS = 21 * 24 * 60 * 60 * 1000; // default 3 weeks

    private VODAssetInfoUtils() {
    }

    /**
     * Builds a description string from a CTVAsset
     *
     * @param vodCTVAsset: asset
     * @param withCurlyBrackets: need the runtime to be in brackets
     * @param showRuntime: put the runtime on a new line instead of after a space
     * @return string describing the asset
     */
    public static String getFullDescription(CTVVodAsset vodCTVAsset, boolean withCurlyBrackets, boolean showRuntime) {
        // Every getter here dereferences getVodDetails, so the asset must carry details.
        String rating = getRatingString(vodCTVAsset);
        String genre = getGenreString(vodCTVAsset);
        String country = getCountryString(vodCTVAsset);
        String year = getYearString(vodCTVAsset);
        String description = getDescriptionString(vodCTVAsset);
        String runtimeInMinutes = getRunTimeString(vodCTVAsset, withCurlyBrackets);

        StringBuilder strBuilderFullDescription = new StringBuilder();

        if (rating != null) {
            strBuilderFullDescription.append(rating).append(" ");
        }
        if (genre != null) {
            strBuilderFullDescription.append(genre);
        }
        if (country != null) {
            // A null genre with a known country leaves the text starting with ", ", e.g. rating,
            // space, ", " and the country.
            strBuilderFullDescription.append(", ").append(country);
        }
        if (year != null) {
            strBuilderFullDescription.append(", ").append(year);
        }
        // The ". " separator is always appended, so an asset with no metadata except a runtime
        // still yields ". " before the runtime.
        strBuilderFullDescription.append(". ");
        if (description != null) {
            strBuilderFullDescription.append(description);
        }

        if (runtimeInMinutes != null) {
            // showRuntime only chooses between a line break and a space before the runtime; a null
            // runtime is left out either way.
            if (showRuntime) {
                strBuilderFullDescription.append("\n");
            } else {
                strBuilderFullDescription.append(" ");
            }
            strBuilderFullDescription.append(runtimeInMinutes);
        }
        return strBuilderFullDescription.toString();
    }

    /**
     * Overload for getting the rating icon of a CTVRecording
     *
     * @param ctvRecording: recording
     * @return rating icon of the recording
     */
    public static String getRatingString(CTVRecording ctvRecording) {
        String rating = ctvRecording.getMaxAgeRating();
        // A rating with no glyph mapping returns the empty string rather than null, so the
        // description builders still append it followed by a space.
        if (isTextValid(rating)) {
            return Utils.convertUnicodeToIcon(rating);
        } else {
            return null;
        }
    }

    /**
     * Overload for getting the rating icon of the current program of a CTVAbsChannel
     *
     * @param ctvChannel: channel
     * @return rating icon of the current program
     */
    public static String getRatingString(CTVAbsChannel ctvChannel) {
        // The channel must have a current program, because its rating is read without a null
        // check.
        String rating = ctvChannel.getCurrentProgram().getRating();
        if (isTextValid(rating)) {
            return Utils.convertUnicodeToIcon(rating);
        } else {
            return null;
        }
    }

    /**
     * Overload for getting the rating icon of a CTVAsset
     *
     * @param vodCTVApsset: asset
     * @return rating icon of the asset
     */
    public static String getRatingString(CTVVodAsset vodCTVApsset) {
        String rating = vodCTVApsset.getVodDetails().getRating();
        if (isTextValid(rating)) {
            return Utils.convertUnicodeToIcon(rating);
        } else {
            return null;
        }
    }

    public static String getGenreString(CTVVodAsset vodCTVApsset) {
        String genre = vodCTVApsset.getVodDetails().getGenre();
        if (isTextValid(genre)) {
            return genre;
        } else {
            return null;
        }
    }

    /**
     * The stored country is a code, matched exactly against the data manager's country list and
     * replaced by its name. An unknown code or a missing list gives null, so the country is
     * dropped from descriptions.
     */
    public static String getCountryString(CTVVodAsset vodCTVApsset) {
        String country = vodCTVApsset.getVodDetails().getCountry();

        if (isTextValid(country)) {
            if (CTVDataManager.getInstance().getCountries() != null) {
                for (CTVCountry ctvCountry : CTVDataManager.getInstance().getCountries()) {
                    if (country.equals(ctvCountry.getmCode())) {
                        return ctvCountry.getmName();
                    }
                }
            }
        }
        return null;
    }

    public static String getYearString(CTVVodAsset vodCTVApsset) {
        // The release value is passed through as stored; no date parsing or formatting happens
        // here.
        String isoDate = vodCTVApsset.getVodDetails().getYearOfRelease();

        if (isTextValid(isoDate)) {
            return isoDate;
        } else {
            return null;
        }
    }

    public static String getDescriptionString(CTVVodAsset vodCTVAsset) {
        String description = vodCTVAsset.getVodDetails().getDescription();

        if (isTextValid(description)) {
            // Descriptions may carry pipe tags like titles; the text before the first pipe is kept
            // and the hd and cnf glyphs are appended.
            return Utils.parseAndSetTitleText(description, vodCTVAsset);
        } else {
            return null;
        }
    }

    /**
     * Runtime is in milliseconds and is shown as whole minutes rounded down, so anything under
     * 60000 ms gives null. Seasons, series and unknown types also give null. Example: 5400000 ms
     * gives "90", a space and the localized minutes word, wrapped in the bracket strings when
     * requested.
     */
    public static String getRunTimeString(CTVVodAsset vodCTVAsset, boolean withCurlyBrackets) {
        if (TimeUnit.MILLISECONDS.toMinutes(vodCTVAsset.getVodDetails().getRuntime()) <= 0) {
            return null;
        } else if (vodCTVAsset.getAssetType() == CTVAssetType.SEASON ||
                vodCTVAsset.getAssetType() == CTVAssetType.SERIES ||
                vodCTVAsset.getAssetType() == CTVAssetType.UNKNONW) {
            return null;
        } else {
            StringBuilder strBilderRunTime = new StringBuilder();
            if (withCurlyBrackets) {
                strBilderRunTime.append(App.getAppContext().getString(R.string.open_brackets));
            }
            strBilderRunTime.append(TimeUnit.MILLISECONDS.toMinutes(vodCTVAsset.getVodDetails().getRuntime()));
            strBilderRunTime.append(" " + App.getAppContext().getString(R.string.minutes));
            if (withCurlyBrackets) {
                strBilderRunTime.append(App.getAppContext().getString(R.string.close_brackets));
            }
            return strBilderRunTime.toString();
        }
    }

    /**
     * Method for getting title string of an asset. withFilmIcons is used for also showing the favorite
     * and last watched icons inside the label.
     */
    public static String getTitleString(CTVVodAsset vodCTVAsset, boolean withFilmIcons) {
        String title = vodCTVAsset.getVodDetails().getTitle();
        StringBuilder strBuilderTitlePlusIcon = new StringBuilder();
        if (isTextValid(title)) {
            strBuilderTitlePlusIcon.append(Utils.parseAndSetTitleText(title, vodCTVAsset));

            // The favorite glyph comes before the last-watched glyph, and each is preceded by a
            // space.
            if (withFilmIcons) {
                if (CTVPreferencesManager.getInstance().isFavoriteAssetExists(vodCTVAsset)) {
                    strBuilderTitlePlusIcon.append(" " + Utils.convertUnicodeToIcon("heart"));
                }
                if (CTVPreferencesManager.getInstance().isLastWatched(vodCTVAsset)) {
                    strBuilderTitlePlusIcon.append(" " + Utils.convertUnicodeToIcon("eye"));
                }
            }
        } else {
            return null;
        }

        return strBuilderTitlePlusIcon.toString();
    }

    /**
     * Without a usable episode ID, returns the title cut at its first pipe. With one, it builds a
     * localized episode label from the first ID and, when the title has a colon, the text after
     * the first colon.
     */
    public static String getEpisodeTitleString(CTVVodAsset vodCTVAsset, CTVCategoryItem ctvCategoryItem, boolean showFilmIcons) {
        String title = vodCTVAsset.getVodDetails().getTitle();
        String titleIsNew = "";
        String iconLast = "";
        String iconNew = "";

        if (isTextValid(title)) {
            if (showFilmIcons) {
                // iconLast holds the hd and cnf glyphs from the tagged title, and titleIsNew holds
                // the eye glyph only when the asset is marked last watched.
                iconLast = Utils.getTitleIconsString(title, vodCTVAsset);
                if (CTVPreferencesManager.getInstance().isLastWatched(vodCTVAsset)) {
                    titleIsNew = Utils.convertUnicodeToIcon("eye");
                }
            }

            // A missing key also lands in this first branch, because get returns null for it; the
            // next test therefore only catches an empty ID list.
            if (vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Episode_ID") == null) {
                if (showFilmIcons) {
                    // The three splits cut at the first pipe whatever spaces surround it, so "Name
                    // | HD" becomes "Name". With icons, the glyph strings follow, each after a
                    // space even when empty.
                    return title.split(" \\|")[0].split("\\|")[0].split("\\| ")[0] + " " + iconLast + " " + titleIsNew;
                } else {
                    return title.split(" \\|")[0].split("\\|")[0].split("\\| ")[0];
                }
            } else if (!vodCTVAsset.getVodDetails().getTitleMetadata().containsKey("SVOD::Episode_ID")
                    || ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Episode_ID")).size() == 0) {
                if (showFilmIcons) {
                    return title.split(" \\|")[0].split("\\|")[0].split("\\| ")[0] + " " + iconLast + " " + titleIsNew;
                } else {
                    return title.split(" \\|")[0].split("\\|")[0].split("\\| ")[0];
                }
            }

            String splittedEpisodeNameRaw = "";
            // Only the first ID is used, and the cast expects the metadata list to hold strings.
            String episodeID = (String) ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Episode_ID")).get(0);

            // The episode name is the text between the first and second colon, cut at the first
            // pipe. Example: "Show: Pilot|HD" gives " Pilot", keeping its leading space.
            String[] episodeTitleArray = title.split(":");

            if (episodeTitleArray.length > 1) {
                splittedEpisodeNameRaw = epizodeTitleToTitle(episodeTitleArray[1]);

                // This append depends only on the category's REN flag being exactly TRUE, not on
                // showFilmIcons. When icons are off, iconLast and titleIsNew are empty, so only
                // spaces are added.
                if (ctvCategoryItem != null) {
                    List<String> metaQualifiersList = ctvCategoryItem.getCTVMetadata().get("REN");

                    if (metaQualifiersList != null && metaQualifiersList.get(0).equals("TRUE")) {
                        splittedEpisodeNameRaw += " " + iconLast + " " + titleIsNew;
                    }
                }
            }

            // Example: ID "3" with name " Pilot" gives the localized episode word, " 3:" and "
            // Pilot". Without a name, only the word and the ID are returned, plus the icons when
            // requested.
            if (TextUtils.isEmpty(splittedEpisodeNameRaw)) {
                if (showFilmIcons) {
                    return App.getAppContext().getString(R.string.episode) + " " + episodeID + " " + iconLast + " " + titleIsNew;
                } else {
                    return App.getAppContext().getString(R.string.episode) + " " + episodeID;
                }
            } else if (showFilmIcons) {
                return App.getAppContext().getString(R.string.episode) + " " + episodeID + ":" + splittedEpisodeNameRaw + " " + iconLast + " " + titleIsNew;
            } else {
                return App.getAppContext().getString(R.string.episode) + " " + episodeID + ":" + splittedEpisodeNameRaw;
            }
        } else {
            return null;
        }
    }

    /**
     * Cuts at the first pipe in any spacing; the split order differs from the title path but
     * yields the same prefix.
     */
    private static String epizodeTitleToTitle(String episodeTitle) {

        episodeTitle = episodeTitle.split(" \\|")[0].split("\\| ")[0].split("\\|")[0];

        return episodeTitle;
    }

    public static String getDirectorsString(CTVVodAsset vodCTVAsset) {
        String directors = vodCTVAsset.getVodDetails().getDirectors();
        if (isTextValid(directors)) {
            // Only the first pipe-separated name follows the localized label; the others are
            // dropped.
            return App.getAppContext().getString(R.string.director) + ": " + directors.split("\\|")[0];
        } else {
            return null;
        }
    }

    public static String getActersString(CTVVodAsset vodCTVAsset) {
        String actors = vodCTVAsset.getVodDetails().getActors();
        if (isTextValid(actors)) {
            // As with directors, only the first pipe-separated actor is shown after the localized
            // label.
            return App.getAppContext().getString(R.string.acters) + ": " + actors.split("\\|")[0];
        } else {
            return null;
        }
    }

    public static String getAwardString(CTVVodAsset vodCTVAsset) {

        // The title metadata must contain SVOD::Award_Type with at least one element, since its
        // first entry is read directly.
        String awardType = (String) ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Award_Type")).get(0);
        if (isTextValid(awardType)) {
            StringBuilder strBilderAwards = new StringBuilder();
            strBilderAwards.append(Utils.convertUnicodeToIcon("award"));
            strBilderAwards.append(" ");
            // A missing or empty award text still returns the award glyph followed by a space.
            if (vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Award_Text")
                    == null || ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Award_Text")).isEmpty()) {
            } else {
                strBilderAwards.append((String) ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Award_Text")).get(0));
            }
            return strBilderAwards.toString();
        } else {
            return null;
        }
    }

    /**
     * method checks string against empty and "null" values
     *
     * @param text: description
     * @return true or false
     */
    public static boolean isTextValid(String text) {
        // The comparison ignores case, so "NULL" is rejected as well; whitespace-only text still
        // counts as valid.
        if (!TextUtils.isEmpty(text)) {
            if (!text.toLowerCase().equals("null") && !text.toLowerCase().equals("null | null")) {
                return true;
            }
        }

        return false;
    }

    public static String getSeasonNameString(CTVVodAsset vodCTVAsset) {

        String name = "";
        if (!isTextValid(vodCTVAsset.getVodTreeId())) {
            return name;
        }
        // The tree ID is split on slashes, and the last segment containing SN wins. Its last
        // underscore part is the season index, and 0 selects the all-episodes label. Example:
        // "a/b_SN_2/c" gives the open-season label plus " 2".
        String[] nameArr = vodCTVAsset.getVodTreeId().split("/");
        if (nameArr.length == 0) {
            return name;
        }

        for (int i = 0; i < nameArr.length; i++) {
            if (nameArr[i].contains("SN")) {
                name = nameArr[i];
            }
        }

        // With no SN segment the name stays empty, and splitting "" gives one empty part. That
        // part is not "0", so the open-season label followed by a space is returned.
        String[] seasonNameSplit = name.split("_");

        if (seasonNameSplit.length == 0) {
            return "";
        }

        String index = seasonNameSplit[seasonNameSplit.length - 1];
        if (index.equals("0")) {
            return App.getAppContext().getString(R.string.asset_page_all_episodes);
        } else {
            return App.getAppContext().getString(R.string.asset_page_open_season) + " " + index;
        }
    }

    /**
     * Method for getting  in episode description view rating + description + run time
     * in one string
     */
    public static String getEpisodeDescriptionText(CTVVodAsset vodCTVAsset, boolean isVertical, boolean withCurlyBrackets) {
        // This is getFullDescription without genre, country and year or the ". " separator;
        // isVertical picks a line break over a space before the runtime.
        String rating = getRatingString(vodCTVAsset);
        String description = getDescriptionString(vodCTVAsset);
        String runtime = getRunTimeString(vodCTVAsset, withCurlyBrackets);

        StringBuilder strBuilderDescription = new StringBuilder();
        if (rating != null) {
            strBuilderDescription.append(rating + " ");
        }
        if (description != null) {
            strBuilderDescription.append(description);
        }
        if (runtime != null) {
            if (isVertical) {
                strBuilderDescription.append("\n");
            } else {
                strBuilderDescription.append(" ");
            }
            strBuilderDescription.append(runtime);
        }
        return strBuilderDescription.toString();
    }

    /**
     * Method for getting asset info string with icons, i.e. subtitles icon, audio icon etc...
     *
     */
    public static String getInfoString(CTVVodAsset vodCTVAsset) {
        // This is the only getter here that tolerates missing details. It returns null only then,
        // or when no section appended anything.
        if (vodCTVAsset.getVodDetails() == null) {
            return null;
        }

        CTVVODDetails vodDetails = vodCTVAsset.getVodDetails();

        StringBuilder strBilderInfos = new StringBuilder();
        final String iconSubtitle = Utils.convertUnicodeToIcon("subtitles");
        final String iconAudio = Utils.convertUnicodeToIcon("mic");
        final String iconDolby = Utils.convertUnicodeToIcon("ac3");
        final String iconWideScreen = Utils.convertUnicodeToIcon("widescreen");

        //subtitles
        if (CTVDataManager.getInstance().getLanguage() != null) {
            // Subtitle and audio names are resolved only when the data manager has a language
            // list. Codes must match exactly, and unknown codes are skipped.
            if (vodDetails.getMovieMetadata().get("SVOD::Subtitle_Languages") != null) {
                List<String> asset_subtitles = vodDetails.getMovieMetadata().get("SVOD::Subtitle_Languages");
                if (asset_subtitles != null) {
                    // The glyph and a space are appended even when the subtitle list is empty.
                    strBilderInfos.append(iconSubtitle + " ");
                    int succeed = 0;
                    for (String assetLangCode : asset_subtitles) {
                        succeed = 0;
                        for (CTVLanguage ctvLanguage : CTVDataManager.getInstance().getLanguage()) {
                            if (assetLangCode.equals(ctvLanguage.getmCode())) {
                                strBilderInfos.append(ctvLanguage.getmName() + " ");
                                succeed = 1;
                                break;
                            }
                        }
                        // Each matched subtitle name is followed by " | ", including the last one.
                        // A code missing from the language list is skipped. Example: two known
                        // codes give the icon, a space, then "A  | B  | ".
                        if (succeed > 0) {
                            strBilderInfos.append(" | ");
                        }
                    }
                }
            }

            //audio languages
            if (vodDetails.getMovieMetadata().get("SVOD::Languages") != null) {
                // Audio names are separated by single spaces with no pipe, unlike subtitles; an
                // empty list still appends the mic glyph and a space.
                List<String> asset_languages = vodDetails.getMovieMetadata().get("SVOD::Languages");
                if (asset_languages != null) {
                    strBilderInfos.append(iconAudio + " ");
                    for (String assetLangCode : asset_languages) {
                        for (CTVLanguage ctvLanguage : CTVDataManager.getInstance().getLanguage()) {
                            if (assetLangCode.equals(ctvLanguage.getmCode())) {
                                strBilderInfos.append(ctvLanguage.getmName() + " ");
                                break;
                            }
                        }
                    }
                }
            }
        }

        //dolby
        if (vodDetails.getMovieMetadata().get("SVOD::Audio_Type") != null) {
            // At most one Dolby glyph is added when any audio type equals ac3 ignoring case. It is
            // appended directly after the previous text, with no space.
            List<String> audio_types = vodDetails.getMovieMetadata().get("SVOD::Audio_Type");
            if (audio_types != null) {
                for (String audiotype : audio_types) {
                    if (audiotype.toLowerCase().equals("ac3")) {
                        strBilderInfos.append(iconDolby);
                        break;
                    }
                }
            }
        }

        //screen format
        if (vodDetails.getMovieMetadata().get("SVOD::Screen_Format") != null) {
            // Widescreen works like Dolby: one glyph, no separator, on the first case-insensitive
            // match.
            List<String> formats = vodDetails.getMovieMetadata().get("SVOD::Screen_Format");
            for (String format : formats) {
                if (format.toLowerCase().equals("widescreen")) {
                    strBilderInfos.append(iconWideScreen);
                    break;
                }
            }
        }

        if (strBilderInfos.length() > 0) {
            return strBilderInfos.toString();
        } else {
            return null;
        }
    }

    /**
     * Method for getting the order of episodes - ascending or descending,
     * if it exists in the category item, else returns ascending
     */
    public static String getEpisodeSortOrder(CTVCategoryItem categoryItem) {

        String descending = "DESCENDING";
        String ascending = "ASCENDING";

        // Only an exact, case-sensitive DESCENDING gives descending; null or any other value gives
        // ASCENDING.
        if (categoryItem.getSortDir() != null) {
            if (categoryItem.getSortDir().equals(descending)) {
                return descending;
            }
        }

        return ascending;
    }

    /**
     * Method for getting an appropriate warning when the end of the asset's first viewing window
     * falls within the LWE display period from now.
     */
    public static String getMessageString(CTVVodAsset vodCTVAsset) {
        // Only the first viewing window is checked. The warning fires when its end minus the
        // display period is at or before now, which includes windows that have already ended.
        if (vodCTVAsset.getViewingWindows() != null && vodCTVAsset.getViewingWindows().size() > 0) {
            long vodEndTimeAsMillis = ((CTVViewingWindow) vodCTVAsset.getViewingWindows().get(0)).getEnd();
            double lweDisplay = LWED_DEFAULT_DISPLAY_IN_MILLIS;

            // The preference is parsed as a double in milliseconds; a missing or unparsable value
            // keeps the 21-day default.
            String lweDisplayAsString = CTVPreferencesManager.getInstance().getLWEDisplay();
            if (lweDisplayAsString != null) {
                try {
                    lweDisplay = Double.parseDouble(lweDisplayAsString);
                } catch (NumberFormatException e) {
                }
            }

            // Example: an end 10 days ahead with the default period gives the message with that
            // end date formatted as dd/MM/yyyy.
            if (vodEndTimeAsMillis - lweDisplay <= System.currentTimeMillis()) {
                String dateString = new SimpleDateFormat("dd/MM/yyyy").format(vodEndTimeAsMillis);
                return App.getAppContext().getString(R.string.asset_page_last_chance_message, dateString);
            }
        }

        return null;
    }

    /**
     * Takes the title before its first pipe and, if it contains the localized episode word, the
     * part after the first " - ". Text after a second " - " is dropped.
     */
    public static String getEpisodeTitleForPlayer(CTVVodAsset vodCTVAsset, String newLineString, boolean showRuntime) {
        String title = vodCTVAsset.getTitle();
        if (isTextValid(title)) {
            String[] titleArray = title.split("\\|");

            if (titleArray.length > 0) {
                String episodeCount = titleArray[0];

                if (episodeCount.contains(App.getAppContext().getString(R.string.episode))) {
                    String[] episodeCountArray = episodeCount.split(" - ");

                    if (episodeCountArray.length > 1) {

                        String episodeTitle = episodeCountArray[1];
                        // Every colon becomes newLineString, so with "\n" the part "Name: Part"
                        // becomes "Name" on one line and " Part" on the next.
                        episodeTitle = episodeTitle.replaceAll(":", newLineString);

                        // The runtime is added after another newLineString only when requested,
                        // when details exist and when the type and length give a runtime string.
                        if (showRuntime && vodCTVAsset.getVodDetails() != null) {
                            String runtimeInMins = getRunTimeString(vodCTVAsset, false);
                            if (runtimeInMins == null) {
                                return episodeTitle;
                            }
                            return episodeTitle += newLineString + runtimeInMins;
                        } else {
                            return episodeTitle;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static boolean getMobileLimited(CTVVodAsset vodCTVAsset) {
        // True when the SVOD::Audience key is missing or its first value is exactly "limited"; any
        // other value gives false. A present key must map to a non-empty list of strings.
        if (vodCTVAsset.getVodDetails().getTitleMetadata().containsKey("SVOD::Audience")) {
            String audience = (String) ((List) vodCTVAsset.getVodDetails().getTitleMetadata().get("SVOD::Audience")).get(0);
            return audience.equals("limited");
        } else {
            return true;
        }
    }
}
