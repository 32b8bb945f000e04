/*
 * Fetches recently searched items for a category chosen by the caller, using the same history
 * endpoint pattern as the fixed-category controllers but only asynchronously. The category and a
 * request body holding the current user ID and item count are fixed at construction. start builds
 * an authorized Retrofit client for RecentlySearch/<category>/ and enqueues the call. The outcome
 * goes to the listener through onResponse or onFailure, and then to the base class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVRecentlySearchedController extends AbsCTVVolumeController<CTVRecentlySearchedResponse> {

    /**
     * The caller's category, used both as the URL path segment and as the extra on the listener
     * response; a null value would make start throw when getValue is called.
     */
    private final CTVMusicManager.MusicCategoryTypes mTypes;

    private final CTVRecentlySearchRequestBody body;

    public CTVRecentlySearchedController(CTVMusicManager.MusicCategoryTypes musicCategory, int numberOfItems) {
        mTypes = musicCategory;
        String userID = CTVMusicManager.getInstance().getUserID();
        body = new CTVRecentlySearchRequestBody(userID, numberOfItems);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // For example, with the songs category the path ends in RecentlySearch/ followed by the
        // songs value and a slash.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mTypes.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearch("", body);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<CTVRecentlySearchedResponse> call, Response<CTVRecentlySearchedResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The response type is RECENTLY_SEARCHED for every category, so listeners tell
                // categories apart by the attached mTypes extra.
                CTVResponse<CTVRecentlySearchedResponse> responseCTV = new CTVResponse<>(CTVResponseType.RECENTLY_SEARCHED, response.body(), mTypes);
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.RECENTLY_SEARCHED, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // The base class is notified after the listener, whether or not the status was successful.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVRecentlySearchedResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECENTLY_SEARCHED, t);
        }
        super.onFailure(call, t);
    }
}
