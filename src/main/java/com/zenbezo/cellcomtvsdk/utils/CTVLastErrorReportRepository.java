/*
 * Remembers the code of the last error report in a static field, so the value is shared
 * process-wide. From it, the class answers whether a new report repeats that code and whether the
 * last one was a connectivity error. Callers record a report with setLastAddedErrorReport and
 * reset the state with clearLastError.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.enums.CTVErrorNumber;
import com.zenbezo.cellcomtvsdk.models.CTVErrorReport;

public class CTVLastErrorReportRepository {

    private static String lastErrorCode = null;

    private CTVLastErrorReportRepository() {
    }

    public static boolean checkForDuplicateErrorReport(CTVErrorReport errorReport) {
        boolean duplicate;

        String lastAddedErrorCode = getLastAddedErrorReportCode();

        // With no stored code, whether null or empty, nothing counts as a duplicate; otherwise
        // codes are compared with null-safe equality.
        if (TextUtils.isEmpty(lastAddedErrorCode)) {
            duplicate = false;
        } else {
            duplicate = TextUtils.equals(errorReport.getCode(), lastErrorCode);
        }

        return duplicate;
    }

    public static boolean isLastErrorTypeConnectivity() {
        boolean isConnectionError;

        String lastAddedErrorCode = getLastAddedErrorReportCode();

        if (TextUtils.isEmpty(lastAddedErrorCode)) {
            isConnectionError = false;
        } else {
            isConnectionError = isConnectivityError(lastAddedErrorCode);
        }

        return isConnectionError;
    }

    private static boolean isConnectivityError(String errorCode) {
        // A code that getErrorFromNumber maps to null is treated as not a connectivity error.
        CTVErrorNumber errorNumber = CTVErrorNumber.getErrorFromNumber(errorCode);
        return errorNumber != null && errorNumber.isConnectivityError();
    }

    private static String getLastAddedErrorReportCode() {
        return lastErrorCode;
    }

    public static void setLastAddedErrorReport(CTVErrorReport lastErrorReport) {
        // A null report leaves the stored code unchanged, while a report whose code is null clears
        // it.
        if (lastErrorReport != null) {
            lastErrorCode = lastErrorReport.getCode();
        }
    }

    public static void clearLastError() {
        lastErrorCode = null;
    }
}
