/*
 * Builds a past-programme URL from a channel id, a programme id and a start time in milliseconds,
 * and fetches it through the base controller's digest flow. The constructor fixes the URL and its
 * auth parameters. start sends the first call, onDigestCallNeeded resends the same URL on the
 * Retrofit it is given, and the listener is told in onDigestCompleted or onFailure.
 */
package com.zenbezo.cellcomtvsdk.network.controllers.private_api;

import com.zenbezo.cellcomtvsdk.data.CTVCustomConfigsManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPastProgramUrlResponse;
import com.zenbezo.cellcomtvsdk.network.CTVApi;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVUrlFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the rolling buffer for the URL of a past programme of a channel and reports it as
 * PAST_PROGRAM_URL. With addBuffer the start goes back by the configured back-scroll buffer.
 */
public class CTVGetPastProgramUrlController extends AbsCTVPrivateController<CTVPastProgramUrlResponse> implements AbsCTVPrivateController.DigestCallback<CTVPastProgramUrlResponse> {

    private final String mUrl;

    public CTVGetPastProgramUrlController(String schedulerChannelId, CTVEPGProgram program, boolean addBuffer) {
        long start = program.getStartTime();
        if (addBuffer) {
            // Example: a start of 1,000,000 ms with a 60,000 ms buffer gives 940,000, sent as
            // "940000". A buffer larger than the start gives a negative value.
            start -= CTVCustomConfigsManager.getInstance().getBackScrollBufferInMS();
        }
        mUrl = CTVUrlFactory.getPastProgramUrl(schedulerChannelId, program.getProgramId(), String.valueOf(start));
        // The method and URL given here must match the call that start and onDigestCallNeeded
        // build from mUrl.
        setAuthForRequestParams("GET", mUrl);
        setDigestCallback(this);
    }

    @Override
    public void start() {
        mCall = buildRetrofit().create(CTVApi.class).getPastProgramUrl(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onResponse(Response<CTVPastProgramUrlResponse> response) {

    }

    @Override
    public void onFailure(Throwable t) {
        if (mListener != null) {
            mListener.onError(CTVResponseType.PAST_PROGRAM_URL, t);
        }
    }

    @Override
    public void onDigestCallNeeded(Retrofit retrofit) {
        mCall = retrofit.create(CTVApi.class).getPastProgramUrl(mUrl);
        mCall.enqueue(this);
    }

    @Override
    public void onDigestCompleted(CTVPastProgramUrlResponse response) {
        if (mListener != null) {
            CTVResponse<CTVPastProgramUrlResponse> ctvResponse = new CTVResponse<>(CTVResponseType.PAST_PROGRAM_URL, response, getExtra());
            mListener.onSuccess(ctvResponse);
        }
    }
}
