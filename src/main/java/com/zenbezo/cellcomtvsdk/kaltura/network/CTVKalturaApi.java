/*
 * Declares the Retrofit calls the controllers use: each posts a request body object to an absolute
 * URL passed per call, and returns an unsent Call typed with the matching response model. Callers
 * enqueue the Call themselves, so nothing goes out before that.
 */
package com.zenbezo.cellcomtvsdk.kaltura.network;

import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KAnonymousLoginRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KAssetActionListRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KPlaybackContextRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.request_body.KServeByDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AnonymousLoginResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetActionListResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.AssetPlaybackContextResponse;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.ServeByDeviceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CTVKalturaApi {

    @POST
    Call<ServeByDeviceResponse> serveByDevice(
            @Url String url, @Body KServeByDeviceRequestBody body
    );

    @POST
    Call<AnonymousLoginResponse> anonymousLogin(
            @Url String url, @Body KAnonymousLoginRequestBody body
    );

    @POST
    Call<AssetActionListResponse> assetActionList(
            @Url String url, @Body KAssetActionListRequestBody body
    );

    @POST
    Call<AssetPlaybackContextResponse> getPlaybackContext(
            @Url String url, @Body KPlaybackContextRequestBody body
    );
}
