package com.zenbezo.cellcomtvsdk.enums;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.interfaces.CTVError;

/**
 * The enum Npvr error.
 */
public enum NPVRError implements CTVError {

    //returned when no error code matches
    UNKNOWN(""),

    /**
     * Declaration order is not numeric; lookups go by value, not position.
     */
    ERROR_1("1"),
    ERROR_2("2"),
    ERROR_476("476"),
    ERROR_473("473"),
    ERROR_482("482"),
    ERROR_487("487"),
    ERROR_465("465"),
    ERROR_466("466"),
    ERROR_471("471"),
    ERROR_472("472"),
    ERROR_481("481"),
    ERROR_485("485"),
    ERROR_486("486"),
    ERROR_492("492"),
    ERROR_478("478"),
    ERROR_489("489"),

    ERROR_200("200"),
    ;

    private String mErrorNumber;

    NPVRError(String errorNumber) {
        mErrorNumber = errorNumber;
    }

    @Override
    public String getString() {
        return mErrorNumber;
    }

    /**
     * Gets the npvr error by the given error code
     *
     * @param errorCode the numeric error code
     * @return Error enum value, if not found the default is UNKNOWN
     */
    @NonNull
    static public NPVRError getError(int errorCode) {

        // Returns the first match in declaration order and never returns null.
        for (NPVRError errorEnum : values()) {

            // The int is compared as decimal text, for example 476 becomes "476". An unlisted code
            // such as 0 or -1 falls through to UNKNOWN.
            if (TextUtils.equals(String.valueOf(errorCode), errorEnum.getString())) {
                return errorEnum;
            }
        }

        return UNKNOWN;
    }
}
