/*
 * Decides whether VOD assets, recordings and channels may be shown under the stored parental age
 * level. All three overloads use one rule: an AGE_18 rating is blocked at level AGE_8 or AGE_14,
 * an AGE_14 rating is blocked at AGE_8, and everything else, including a missing item or rating,
 * is allowed.
 */
package com.norrira.cellcomtv.utils;

import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVAgeLevel;
import com.zenbezo.cellcomtvsdk.models.CTVAbsChannel;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;

public class ParentalControlUtils {

    private ParentalControlUtils() {
    }

    /**
     * Example: a VOD rated with the AGE_14 rating under level AGE_8 returns false, while under
     * AGE_14 it returns true.
     */
    public static boolean checkParentalControlRating(CTVVodAsset item) {
        if (item == null || item.getVodDetails() == null) {
            return true;
        }

        String rating = item.getVodDetails().getRating();
        if (rating == null) {
            return true;
        }
        CTVAgeLevel currentPrentalLevel = CTVPreferencesManager.getInstance().getCurrenPrentalLevelDefinedByAge();

        if (rating.equals(CTVAgeLevel.AGE_18.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8 || currentPrentalLevel == CTVAgeLevel.AGE_14)) {
            return false;
        }

        if (rating.equals(CTVAgeLevel.AGE_14.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the recording's maximum age rating.
     */
    public static boolean checkParentalControlRating(CTVRecording recording) {
        if (recording == null || recording.getMaxAgeRating() == null) {
            return true;
        }

        String rating = recording.getMaxAgeRating();
        CTVAgeLevel currentPrentalLevel = CTVPreferencesManager.getInstance().getCurrenPrentalLevelDefinedByAge();

        if (rating.equals(CTVAgeLevel.AGE_18.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8 || currentPrentalLevel == CTVAgeLevel.AGE_14)) {
            return false;
        }

        if (rating.equals(CTVAgeLevel.AGE_14.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses only the rating of the channel's current program; a channel with no current program is
     * allowed.
     */
    public static boolean checkParentalControlRating(CTVAbsChannel ctvAbsChannel) {
        if (ctvAbsChannel == null || ctvAbsChannel.getCurrentProgram() == null) {
            return true;
        }

        String rating = ctvAbsChannel.getCurrentProgram().getRating();
        if (rating == null) {
            return true;
        }

        CTVAgeLevel currentPrentalLevel = CTVPreferencesManager.getInstance().getCurrenPrentalLevelDefinedByAge();

        if (rating.equals(CTVAgeLevel.AGE_18.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8 || currentPrentalLevel == CTVAgeLevel.AGE_14)) {
            return false;
        }

        if (rating.equals(CTVAgeLevel.AGE_14.getRating()) && (currentPrentalLevel == CTVAgeLevel.AGE_8)) {
            return false;
        } else {
            return true;
        }
    }
}
