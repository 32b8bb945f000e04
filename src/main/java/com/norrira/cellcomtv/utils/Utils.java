/*
 * Turns pipe-tagged VOD title strings into display text with icon glyphs, decides whether an asset
 * still counts as new, and wraps screen metrics, dimension resources and runtime-permission
 * checks. parseAndSetTitleText keeps the text before the first pipe and passes it through
 * removeColonsIfLastCharacter. It then appends the glyphs that getTitleIconsString picks through
 * convertUnicodeToIcon and shouldAddNewIconToLabel. Label and layout helpers read resources from
 * the App context, and the new-asset and parental helpers read the SDK preferences singleton.
 */
package com.norrira.cellcomtv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

public class Utils {

    /**
     * Only static helpers are exposed, so instances are never created.
     */
    private Utils() {
    }

    /**
     * The title must be non-null; a title without a pipe is returned unchanged with no icons.
     * Example: "Movie:|HD" becomes "Movie" (colon removed), then directly, with no space, the hd
     * glyph followed by one space.
     */
    public static String parseAndSetTitleText(String title, CTVVodAsset vodCTVAsset) {

        if (title.contains("|")) {
            return removeColonsIfLastCharacter(title.split("\\|")[0]) + getTitleIconsString(title, vodCTVAsset);
        } else {
            return title;
        }
    }

    /**
     * A null title falls back to the asset's own title, so the asset must be non-null then. Only
     * segments equal to hd or cnf, ignoring case, produce glyphs. Every other segment is ignored,
     * including the text before the first pipe, and a repeated tag simply overwrites the earlier
     * value.
     */
    public static String getTitleIconsString(String title, CTVVodAsset vodCTVAsset) {

        String hdIcons = "";
        String cnfIcon = "";

        if (title == null) {
            title = vodCTVAsset.getTitle();
        }

        String resultString = "";

        if (title.contains("|")) {
            String[] titleWithIconsAsArray = title.split("\\|");

            if (titleWithIconsAsArray.length > 0) {
                cnfIcon = "";
                hdIcons = "";

                for (String icon : titleWithIconsAsArray) {
                    switch (icon.toLowerCase()) {
                        case "hd":
                            hdIcons = Utils.convertUnicodeToIcon(icon);
                            break;
                        case "cnf":
                            // The cnf glyph is kept only while the asset's viewing window still
                            // counts as new.
                            if (Utils.shouldAddNewIconToLabel(vodCTVAsset)) {
                                cnfIcon = Utils.convertUnicodeToIcon(icon);
                            } else {
                                cnfIcon = "";
                            }
                            break;
                    }
                }
            }

            // The output order is the cnf glyph, then the hd glyph. The cnf glyph is followed by
            // two spaces and the hd glyph by one, so both present gives cnf, two spaces, hd, one
            // space; no tags give the empty string.
            String newIconSpaceBalancer = "";
            if (!cnfIcon.equals("")) {
                newIconSpaceBalancer = cnfIcon + " ";
            }

            if (!newIconSpaceBalancer.equals("")) {
                newIconSpaceBalancer += " ";
            }

            String hdIconSpaceBalancer = "";
            if (!hdIcons.equals("")) {
                hdIconSpaceBalancer = hdIcons + " ";
            }

            resultString = newIconSpaceBalancer + hdIconSpaceBalancer;
        }

        return resultString;
    }

    /**
     * Trims, then splits on colons. Because split drops trailing empty pieces, "Title:" gives one
     * piece and returns "Title", and a title with no colon is returned trimmed. Only colons, such
     * as "::", gives no pieces, and the trimmed title is returned. With two or more pieces, such
     * as "A:B", the whole trimmed title is kept. A null title yields the empty string.
     */
    public static String removeColonsIfLastCharacter(String title) {

        String titlePartUntilColons = "";

        if (title != null) {
            title = title.trim();
            String[] splittedTitle = title.split(":");

            if (splittedTitle.length <= 1) {
                return splittedTitle.length == 1 ? splittedTitle[0] : title;
            }

            if (splittedTitle[1] == "") {
                titlePartUntilColons += splittedTitle[0];
            } else {
                titlePartUntilColons += title;
            }
        }

        return titlePartUntilColons;
    }

    /**
     * Maps a case-insensitive token to a short fixed string. noage18 and 18 share one result, as
     * do noage14 and 14. Unknown tokens give the empty string, so callers can append the result
     * without a null check. The value itself must be non-null.
     */
    public static String convertUnicodeToIcon(String value) {
        switch (value.toLowerCase()) {
            case "hd":
                return "\u200fì";
            case "cnf":
                return "\u200Fõ";
            case "noage18":
                return "\u200Fö";
            case "18":
                return "\u200Fö";
            case "noage14":
                return "\u200Fô";
            case "14":
                return "\u200Fô";
            case "8":
                return "\u200FÛ";
            case "mic":
                return "\u200Fá";
            case "subtitles":
                return "\u200Fî";
            case "widescreen":
                return "\u200Fû";
            case "ac3":
                return "\u200Fù";
            case "award":
                return "\u200Fà";
            case "heart":
                return "\u200Fú";
            case "eye":
                return "\u200FÜ";
            default:
                return "";
        }
    }

    /**
     * An asset counts as new while now is before its viewing-window start plus the new-asset
     * duration. Without an all-digit preference, the default of 72 hours (259200000 ms) applies.
     * Example: a preference of "86400" and a start one hour ago give true. A missing window or a
     * zero start always gives false.
     */
    public static boolean shouldAddNewIconToLabel(CTVVodAsset vodCTVAsset) {

        String numberOfDaysAsString = CTVPreferencesManager.getInstance().getNewAssetDuration();
        long showNewOnThisDay = 72 * 60 * 60 * 1000;
        if (numberOfDaysAsString != null && TextUtils.isDigitsOnly(numberOfDaysAsString)) {
            // the preference value is given in seconds
            showNewOnThisDay = Long.parseLong(numberOfDaysAsString) * 1000;
        }
        if (vodCTVAsset.getViewingWindowRange() == null || vodCTVAsset.getViewingWindowRange().getStart() == 0) {
            return false;
        }
        long timeStart = vodCTVAsset.getViewingWindowRange().getStart();
        if (timeStart + showNewOnThisDay < System.currentTimeMillis()) {
            return false;
        }

        return true;
    }

    /**
     * Elapsed share of duration as a percentage, truncated toward zero. Both times are in
     * milliseconds, so 30 minutes into a 60-minute slot gives 50. The result is not clamped, so a
     * start in the future gives a negative value and an overrun gives more than 100.
     */
    public static int calculateProgressViewProgress(long startTime, long duration) {
        double point1 = System.currentTimeMillis() - startTime;

        int result = (int) ((point1 / duration) * 100);

        return result;
    }

    /**
     * Maps the stored parental level to its localized label; any level without its own case falls
     * back to the none label.
     */
    public static String getParentalAge() {
        switch (CTVPreferencesManager.getInstance().getCurrenPrentalLevelDefinedByAge()) {
            case AGE_NONE:
                return App.getAppContext().getResources().getString(R.string.age_none);
            case AGE_8:
                return App.getAppContext().getResources().getString(R.string.age_8);
            case AGE_14:
                return App.getAppContext().getResources().getString(R.string.age_14);
            case AGE_18:
                return App.getAppContext().getResources().getString(R.string.age_18);
        }

        return App.getAppContext().getResources().getString(R.string.age_none);
    }

    /**
     * These read the system Resources, so they describe the whole physical display rather than an
     * app window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Truncates toward zero; at density 1.5, 10 dp gives 15 px and convertPixelsToDp(15) gives 10.
     */
    public static int convertDpToPixel(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertPixelsToDp(int pixels) {
        return (int) (pixels / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Splits the display width, minus four item margins and one padding, into five equal columns
     * and returns the width of two. Example: 1920 px with 20 px margins and 40 px padding gives
     * (1920 - 120) / 5 = 360, returned as 720. Integer division drops any remainder.
     */
    public static int calculateHomeCellWidth() {
        int margin = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.horizontal_row_item_margin);
        int screenPadding = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.horizontal_row_recycler_view_padding);
        int usedPixels = (margin * 4) + screenPadding;
        int cellWidth = (App.getAppContext().getResources().getDisplayMetrics().widthPixels - usedPixels) / 5;
        return cellWidth * 2;
    }

    /**
     * True only when there is at least one result and none is denied; a null or empty array counts
     * as not granted.
     */
    public static boolean checkPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runtime permission checks apply only when the device runs API 23 or later and the app also
     * targets at least that level.
     */
    public static boolean shouldCheckRuntimePermissions(Context context) {
        return isApplicationWithMarshmallowTargetSdkVersion(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isApplicationWithMarshmallowTargetSdkVersion(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        return targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
