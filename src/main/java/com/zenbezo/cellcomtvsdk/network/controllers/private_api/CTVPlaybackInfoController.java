/*
 * Fetches playback information either for a VOD asset, as a full view or a preview, or for a
 * playlist programme through the first VOD id in its attributes. Both constructors lead into init,
 * which builds the URL from a CTVPlaybackRequestBody, sets auth parameters for a GET and registers
 * the digest callback. start and onDigestCallNeeded then send that URL, and the listener receives
 * the untyped map or the error under PLAYBACK_INFO.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVVODProgramAttributes;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVPlaybackRequestBody;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the playback information of a VOD (full view or trailer) or of a playlist programme (its
 * first VOD id) and reports it as PLAYBACK_INFO.
 */
public class CTVPlaybackInfoController extends AbsCTVPrivateController<Map<String, Object>> implements AbsCTVPrivateController.DigestCallback<Map<String, Object>> {

    private static final String MODE_VOD = "VOD";
    private static final String MODE_PLAYLIST = "PLAYLIST";
    private static final String VIEW_TYPE_FULL = "FULL";
    private static final String VIEW_TYPE_PREVIEW = "PREVIEW";

    /**
     * Not final because init, not a constructor, assigns it; it is still set exactly once per
     * instance.
     */
    private String mUrl;

    public CTVPlaybackInfoController(CTVVodAsset vodAsset, boolean isPreview) {
        // isPreview true sends VIEW_TYPE_PREVIEW, false sends VIEW_TYPE_FULL, always in VOD mode.
        init(vodAsset.getId(), MODE_VOD, isPreview ? VIEW_TYPE_PREVIEW : VIEW_TYPE_FULL);
    }

    public CTVPlaybackInfoController(CTVEPGProgram program) {
        CTVVODProgramAttributes attributes = program.getAttributes();
        List<String> vodIds = attributes != null ? attributes.getVodId() : null;
        // Example: VOD ids ["a", "b"] send "a". Missing attributes, a null list or an empty list
        // send a null VOD id into init instead of failing here.
        init(vodIds != null && !vodIds.isEmpty() ? vodIds.get(0) : null, MODE_PLAYLIST, VIEW_TYPE_FULL);
    }

    private void init(String vodId, String mode, String viewType) {
        mUrl = CTVUrlFactory.getPlaybackInfo(new CTVPlaybackRequestBody(vodId, mode, viewType));
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getPlaybackInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<Map<String, Object>> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PLAYBACK_INFO, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getPlaybackInfo(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(Map<String, Object> response) {
        if (mListener != null) {
            CTVResponse<Map<String, Object>> ctvResponse = new CTVResponse<>(CTVResponseType.PLAYBACK_INFO, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
