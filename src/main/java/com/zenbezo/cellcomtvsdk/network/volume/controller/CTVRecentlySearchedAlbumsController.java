/*
 * Fetches the signed-in user's recently searched albums from the history service, either in the
 * background through start or on the calling thread through startSync. The constructor reads the
 * user ID once and fixes the item count in a request body, so a later change of user in
 * CTVMusicManager does not reach an existing controller. Each request path builds a new Retrofit
 * client with the Authorization value read at that moment. Background results arrive in onResponse
 * or onFailure, which notify the listener first and then hand over to the base class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedAlbumsResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVRecentlySearchedAlbumsController extends AbsCTVVolumeController<CTVRecentlySearchedAlbumsResponse> {

    /**
     * Fixed to albums; its value becomes the last path segment of the endpoint and is attached to
     * the listener response as its extra.
     */
    private final CTVMusicManager.MusicCategoryTypes mType = CTVMusicManager.MusicCategoryTypes.albums;

    private final CTVRecentlySearchRequestBody body;

    public CTVRecentlySearchedAlbumsController(int numberOfItems) {
        String userID = CTVMusicManager.getInstance().getUserID();
        body = new CTVRecentlySearchRequestBody(userID, numberOfItems);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // The endpoint is the history base URL, then RecentlySearch, then the category value and a
        // trailing slash; replacing mCall before enqueueing means the field always refers to the
        // most recent request.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedAlbums("", body);
        mCall.enqueue(this);
    }

    /**
     * Blocking variant of start that bypasses the listener and the callbacks below, returning the
     * parsed body directly.
     */
    public CTVRecentlySearchedAlbumsResponse startSync(){
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedAlbums("", body);
        Response<CTVRecentlySearchedAlbumsResponse> response = null;
        try {
            response = mCall.execute();
        } catch (IOException e) {

        }
        // Null is returned both when execute throws an IOException and when the status is not
        // successful, because Retrofit gives a null body for error responses, so callers cannot
        // tell these cases apart.
        return response == null ? null : response.body();
    }



    @Override
    public void onResponse(Call<CTVRecentlySearchedAlbumsResponse> call, Response<CTVRecentlySearchedAlbumsResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                CTVResponse<CTVRecentlySearchedAlbumsResponse> responseCTV = new CTVResponse<>(CTVResponseType.RECENTLY_SEARCHED, response.body(), mType);
                mListener.onSuccess(responseCTV);
            } else {
                // CTVNetworkUtils turns the error response into text, which is wrapped in a plain
                // Exception so the listener receives the same kind of error as in onFailure.
                mListener.onError(CTVResponseType.RECENTLY_SEARCHED, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // The base class runs only after the listener has been notified, on both the success path
        // and the error path.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVRecentlySearchedAlbumsResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECENTLY_SEARCHED, t);
        }
        super.onFailure(call, t);
    }
}
