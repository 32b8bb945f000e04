/*
 * Reports a music statistics event, such as a play of an asset or genre, to the statistics
 * service. Each of the three constructors fixes the event type, the current user ID and an entity
 * type; the first two also parse a numeric entity ID. start builds the request body from these
 * fields, the fixed product ID and the app version, and posts it without an Authorization header.
 * The body is empty (Void), so the listener only learns whether the post succeeded.
 */
package com.zenbezo.cellcomtvsdk.network.volume.controller;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.volume.CTVAbsMusicAsset;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVSetStatisticsRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.volume.CTVVolumeApi;
import com.zenbezo.cellcomtvsdk.utils.CTVNetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CTVSetStatisticsController extends AbsCTVVolumeController<Void> {


    /**
     * Sent unchanged in every request body.
     */
    private static final int PRODUCT_ID = 155;
    private static final String ENTITY_TYPE_GENRE = "Genre";
    private static final String ENTITY_TYPE_OBJECT = "Object";

    /**
     * Read from the manager at construction time, so the user ID is fixed for the life of the
     * controller.
     */
    private final String mUserId;
    private final String mEntityId;
    private String mAppVersion;
    private CTVAbsMusicAsset mAsset;
    private CTVMusicManager.MusicStatisticsEventType mEventTypeId;
    /**
     * Numeric form of the entity ID that is actually sent; the third constructor never assigns it,
     * so those requests send 0.
     */
    private int mEntityIdInt;
    /**
     * Either the asset's own item type value, Genre for a bare entity ID, or Object when no entity
     * is given.
     */
    private final String mEntityType;

    /**
     * CTVSetStatisticsController
     *
     * @param asset needs to have a numeric entity id
     */
    public CTVSetStatisticsController(CTVAbsMusicAsset asset, CTVMusicManager.MusicStatisticsEventType statisticsEventType) {
        mAsset = asset;
        mEventTypeId = statisticsEventType;
        mAppVersion = "1.1.2.5";

        mUserId = CTVMusicManager.getInstance().getUserID();
        mEntityId = mAsset.getID();
        // Integer.parseInt throws NumberFormatException for a non-numeric ID, so construction
        // fails before any request can be made.
        mEntityIdInt = Integer.parseInt(mEntityId);
        mEntityType = mAsset.getItemType().getValue();
    }

    /**
     * Reports an event for a genre identified only by its ID, which must parse as an int.
     */
    public CTVSetStatisticsController(String entityId, CTVMusicManager.MusicStatisticsEventType statisticsEventType) {
        mEventTypeId = statisticsEventType;
        mAppVersion = "1.1.2.5";

        mUserId = CTVMusicManager.getInstance().getUserID();
        mEntityId = entityId;
        mEntityIdInt = Integer.parseInt(mEntityId);
        mEntityType = ENTITY_TYPE_GENRE;
    }

    /**
     * Reports an event that concerns no specific entity; mAsset and the numeric ID keep their
     * defaults of null and 0.
     */
    public CTVSetStatisticsController(CTVMusicManager.MusicStatisticsEventType statisticsEventType) {
        mEventTypeId = statisticsEventType;
        mAppVersion = "1.1.2.5";

        mUserId = CTVMusicManager.getInstance().getUserID();
        mEntityId = null;
        mEntityType = ENTITY_TYPE_OBJECT;
    }

    @Override
    public void start() {
        // A plain client without headers is used; the final false argument and the other fields
        // are packed into a new request body each time start runs.
        mCall = buildRetrofit(CTVMusicManager.getInstance().getBaseDomains().getStatistics_url() + "/")
                .create(CTVVolumeApi.class)
                .setStatistics(new CTVSetStatisticsRequestBody(mUserId, mEventTypeId.getValue(), mEntityIdInt, mEntityType, PRODUCT_ID, mAppVersion,false));
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (mListener != null) {
            if (response.isSuccessful()) {
                // For a Void response the body is always null, so a successful CTVResponse carries
                // only the type and extra.
                CTVResponse<Void> responseCTV = new CTVResponse<>(CTVResponseType.SET_STATISTICS, response.body(), getExtra());
                mListener.onSuccess(responseCTV);
            } else {
                mListener.onError(CTVResponseType.SET_STATISTICS, new Exception(CTVNetworkUtils.getErrorText(response)));
            }
        }
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.SET_STATISTICS, t);
        }
        super.onFailure(call, t);
    }

}
