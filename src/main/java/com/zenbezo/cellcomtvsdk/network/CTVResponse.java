package com.zenbezo.cellcomtvsdk.network;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;

/**
 * The result of an SDK request: which request it answers, its payload and the extra object the
 * caller attached to the controller.
 */
public class CTVResponse<T> {

    private final CTVResponseType mResponseType;
    private final T mResponse;
    private final Object mExtra;

    public CTVResponse(CTVResponseType responseType, T response, Object extra) {
        mResponseType = responseType;
        mResponse = response;
        mExtra = extra;
    }

    public CTVResponseType getResponseType() {
        return mResponseType;
    }

    public T getResponse() {
        return mResponse;
    }

    public Object getExtra() {
        return mExtra;
    }
}
