/*
 * Requests the user's recently searched artists from the history service, asynchronously with
 * start or synchronously with startSync. The constructor captures the current user ID and the
 * requested item count in one request body, which both request paths reuse. Each call reads the
 * Authorization value again and builds a Retrofit client for the RecentlySearch/artists endpoint.
 * Asynchronous outcomes pass through onResponse or onFailure, where the listener is told first and
 * the base class afterwards.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedArtistsResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVRecentlySearchedArtistsController extends AbsCTVVolumeController<CTVRecentlySearchedArtistsResponse> {

    /**
     * The artists category sets the final path segment of the URL and is also carried in the
     * CTVResponse sent to the listener.
     */
    private final CTVMusicManager.MusicCategoryTypes mType = CTVMusicManager.MusicCategoryTypes.artists;

    private final CTVRecentlySearchRequestBody body;

    public CTVRecentlySearchedArtistsController(int numberOfItems) {
        String userID = CTVMusicManager.getInstance().getUserID();
        // The user ID comes from the manager singleton at construction time, not at request time.
        body = new CTVRecentlySearchRequestBody(userID, numberOfItems);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // The client is rebuilt on every start, so an Authorization value that has changed in the
        // manager since construction is still picked up.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedArtists("", body);
        mCall.enqueue(this);
    }


    /**
     * Sends the same request on the current thread; the listener is not called, and mCall is
     * replaced just as in start.
     */
    public CTVRecentlySearchedArtistsResponse startSync(){
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedArtists("", body);
        Response<CTVRecentlySearchedArtistsResponse> response = null;
        try {
            response = mCall.execute();
        } catch (IOException e) {

        }
        // Gives null if the network call threw an IOException or the server answered with a
        // non-2xx status, since Retrofit leaves body() null in that case.
        return response == null ? null : response.body();
    }




    @Override
    public void onResponse(Call<CTVRecentlySearchedArtistsResponse> call, Response<CTVRecentlySearchedArtistsResponse> response) {
        if (mListener != null) {
            // Only 2xx statuses are treated as success; a successful response can still carry a
            // null body, which is passed on unchanged.
            if (response.isSuccessful()) {
                CTVResponse<CTVRecentlySearchedArtistsResponse> responseCTV = new CTVResponse<>(CTVResponseType.RECENTLY_SEARCHED, response.body(), mType);
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.RECENTLY_SEARCHED, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // Called after the listener on every response, so work done in the base class follows the
        // listener's handling.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVRecentlySearchedArtistsResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECENTLY_SEARCHED, t);
        }
        super.onFailure(call, t);
    }
}
