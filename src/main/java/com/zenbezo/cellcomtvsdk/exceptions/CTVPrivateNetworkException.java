package com.zenbezo.cellcomtvsdk.exceptions;

/**
 * A private (digest) request answered with an unsuccessful HTTP code. The fault id is the error
 * body the server sent.
 */
public class CTVPrivateNetworkException extends Exception {

    private final int mErrorCode;
    private String mFaultId;

    public CTVPrivateNetworkException(int code, String message) {
        super(message);
        mErrorCode = code;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFaultId() {
        return mFaultId;
    }

    public void setFaultId(String faultId) {
        mFaultId = faultId;
    }
}
