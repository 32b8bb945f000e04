/*
 * Maps server error codes, held as strings, to constants that also flag whether a code is a
 * connectivity error and whether it needs a refresh. getErrorFromNumber scans values() in
 * declaration order and returns the first constant whose code matches. Constants built with the
 * one-argument constructor leave both flags false.
 */
package com.zenbezo.cellcomtvsdk.enums;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.interfaces.CTVError;

/**
 * The enum Ctv error number.
 */
public enum CTVErrorNumber implements CTVError {

    UNKNOWN(""),

    ERROR_401("401"),
    ERROR_403("403"),
    ERROR_409("409"),
    ERROR_418("418"),
    ERROR_419("419"),
    ERROR_420("420"),
    ERROR_423("423"),
    ERROR_426("426"),
    /**
     * Arguments are code, connectivity, needsToRefresh; so ERROR_490 is a connectivity error with
     * no refresh, and ERROR_529 needs a refresh without being a connectivity error.
     */
    ERROR_427("427", true, true),
    ERROR_429("429", true, true),
    ERROR_430("430"),
    ERROR_431("431"),
    ERROR_467("467", true, true),
    ERROR_469("469", true, true),
    ERROR_490("490", true, false),
    ERROR_491("491", true, false),
    ERROR_492("492", true, false),
    ERROR_493("493", true, false),
    ERROR_526("526"),
    ERROR_529("529", false, true),
    ERROR_530("530"),
    ERROR_531("531"),
    ERROR_532("532"),
    ERROR_533("533"),
    ERROR_534("534"),
    ERROR_540("540"),
    ERROR_569("569"),
    ERROR_600("600"),
    ERROR_601("601", false, true),
    ERROR_602("602", false, true),
    ERROR_611("611"),
    ERROR_612("612"),
    ERROR_613("613"),
    ERROR_614("614"),
    ERROR_701("701"),
    ERROR_702("702");

    private String mErrorNumber;
    private boolean mConnectivity;
    private boolean mNeedsToRefresh;

    CTVErrorNumber(String errorNumber) {
        mErrorNumber = errorNumber;
    }

    CTVErrorNumber(String errorNumber, boolean connectivity, boolean needsToRefresh) {
        mErrorNumber = errorNumber;
        mConnectivity = connectivity;
        mNeedsToRefresh = needsToRefresh;
    }

    /**
     * Gets error from number.
     *
     * @param errorNumber the error number
     * @return the error from number
     */
    @Nullable
    static public CTVErrorNumber getErrorFromNumber(@Nullable String errorNumber) {
        for (CTVErrorNumber errorValue : values()) {

            // TextUtils.equals accepts null on either side, so a null errorNumber matches no
            // constant.
            if (TextUtils.equals(errorValue.getString(), errorNumber)) {

                return errorValue;
            }
        }

        // An unlisted code or null yields null here, not UNKNOWN, so callers must check.
        return null;
    }

    @Override
    public String getString() {
        return mErrorNumber;
    }

    @Override
    public String toString() {

        // Prints the code rather than the constant name, so ERROR_401 prints as 401.
        return getString();
    }

    public boolean isConnectivityError() {
        return mConnectivity;
    }

    public boolean isNeedsToRefresh() {
        return mNeedsToRefresh;
    }

}
