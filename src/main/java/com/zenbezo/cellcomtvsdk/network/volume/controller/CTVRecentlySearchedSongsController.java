/*
 * Retrieves the user's recently searched songs from the history service. start enqueues the
 * request and reports the result through the listener, while startSync blocks and returns the body
 * directly. The request body, holding the user ID and item count, is created once in the
 * constructor. Each request builds its own Retrofit client with the current Authorization value
 * and the RecentlySearch/songs/ path. onResponse and onFailure notify the listener before
 * delegating to the base class.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedSongsResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CTVRecentlySearchedSongsController extends AbsCTVVolumeController<CTVRecentlySearchedSongsResponse> {

    /**
     * Fixed to songs; used as the endpoint's last path segment and as the extra on listener
     * responses.
     */
    private final CTVMusicManager.MusicCategoryTypes mType = CTVMusicManager.MusicCategoryTypes.songs;

    private final CTVRecentlySearchRequestBody body;

    public CTVRecentlySearchedSongsController(int numberOfItems) {
        String userID = CTVMusicManager.getInstance().getUserID();
        // numberOfItems is not checked here, so any value, including zero or a negative number,
        // goes to the server as given.
        body = new CTVRecentlySearchRequestBody(userID, numberOfItems);
    }

    @Override
    public void start() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        // The header map is rebuilt for each request so that the Authorization value read from the
        // manager is the current one.
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedSongs("", body);
        mCall.enqueue(this);
    }

    /**
     * Synchronous counterpart of start; it returns null instead of reporting an error, and no
     * callbacks fire.
     */
    public CTVRecentlySearchedSongsResponse startSync(){
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", CTVMusicManager.getInstance().getAuth());
        mCall = buildRetrofitWithHeader(CTVMusicManager.getInstance().getBaseDomains().getHistory_url() + "//RecentlySearch/" + mType.getValue() + "/", header)
                .create(CTVVolumeApi.class)
                .getRecentlySearchedSongs("", body);
        Response<CTVRecentlySearchedSongsResponse> response = null;
        try {
            response = mCall.execute();
        } catch (IOException e) {

        }
        // Retrofit's body() is null for non-2xx responses, so both a network failure and a server
        // error end as null here.
        return response == null ? null : response.body();
    }




    @Override
    public void onResponse(Call<CTVRecentlySearchedSongsResponse> call, Response<CTVRecentlySearchedSongsResponse> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // The success wrapper pairs the RECENTLY_SEARCHED type with the parsed body and
                // the songs category.
                CTVResponse<CTVRecentlySearchedSongsResponse> responseCTV = new CTVResponse<>(CTVResponseType.RECENTLY_SEARCHED, response.body(), mType);
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.RECENTLY_SEARCHED, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        // The listener runs before the base class on both success and error responses.
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<CTVRecentlySearchedSongsResponse> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.RECENTLY_SEARCHED, t);
        }
        super.onFailure(call, t);
    }
}
