package com.zenbezo.cellcomtvsdk.interfaces;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;

/**
 * Callback of an SDK request: the result wrapped in a CTVResponse, or the request's type and the
 * cause of its failure.
 */
public interface ICTVResponse<T> {

    void onSuccess(CTVResponse<T> response);

    void onError(CTVResponseType responseType, Throwable error);
}
