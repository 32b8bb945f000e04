/*
 * Declares the client's HTTP calls as a Retrofit service interface; each method returns a Call
 * that sends nothing until it is executed or enqueued. Two methods carry a path in their
 * annotation, resolved against the Retrofit instance's base URL; every other method takes its
 * address through @Url, so callers build endpoint URLs themselves. Bodies are serialized and
 * replies parsed by the converters registered on the Retrofit instance, while Void calls discard
 * the reply body and ResponseBody calls hand it back unparsed.
 */
package com.zenbezo.cellcomtvsdk.network;

import com.zenbezo.cellcomtvsdk.models.CTVAccountResponse;
import com.zenbezo.cellcomtvsdk.models.CTVCDSItem;
import com.zenbezo.cellcomtvsdk.models.CTVCategoryItem;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVCountry;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVEquipment;
import com.zenbezo.cellcomtvsdk.models.CTVLanguage;
import com.zenbezo.cellcomtvsdk.models.CTVPlayOutUrl;
import com.zenbezo.cellcomtvsdk.models.CTVPreference;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubcriberDetailsResponse;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriber;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriberSeries;
import com.zenbezo.cellcomtvsdk.models.CTVSearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.CTVServerConfiguration;
import com.zenbezo.cellcomtvsdk.models.CTVUrlToPlay;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVAddDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVBookmarkRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVCancelSeriesRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVContinuesSeriesRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVDRMRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVDeleteRecordedProgramRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVLoginRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVMakeProgramRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRecordingBookmarkRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRegisterDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRemoveDeviceRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRentVODConfirmRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVRentVODRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSendSMSRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSetEquipmentRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSetPreferencesRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVStartSeriesRecordingRequestBody;
import com.zenbezo.cellcomtvsdk.models.request_body.CTVSubmitSubscriptionRequestBody;
import com.zenbezo.cellcomtvsdk.models.responses.CTVAddMobileLightDeviceResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCDSResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCheckConnectionResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomConfigResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVCustomPrefResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVDRMResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVEPGResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVExternalReportResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVGetEULAResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVHodorEligibleResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVNetflixTokenResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVPastProgramUrlResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRecordProgramResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODConfirmResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSearchResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriberInfoResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSubscriptionInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CTVApi {

    /**
     * No leading slash, so the path is appended to the base URL's own path instead of replacing
     * it.
     */
    @GET("portal-application-screens/currentVersion.json")
    Call<CTVServerConfiguration> getServerConfiguration();

    @POST
    Call<CTVDRMResponse> getDRMToken(@Url String url, @Body CTVDRMRequestBody body);

    @Headers({"api-key:YOUR_API_KEY"})
    @GET
    Call<CTVSearchResponse> sendSearch(@Url String url, @QueryMap CTVSearchRequestBody body);

    /**
     * Overload for callers that already put the query string into the URL; it sends the same
     * header.
     */
    @Headers({"api-key:YOUR_API_KEY"})
    @GET
    Call<CTVSearchResponse> sendSearch(@Url String url);


    @GET
    Call<CTVUrlToPlay> getUrlToPlay(@Url String url);

    @GET
    Call<CTVPastProgramUrlResponse> getPastProgramUrl(@Url String url);

    @POST
    Call<CTVCDSResponse> sendCDS(@Url String url, @Body CTVCDSItem body);

    @GET
    Call<CTVEPGResponse> getChannelProgramList(@Url String url);

    @GET
    Call<CTVEPGProgram> getProgramInfo(@Url String url);

    @GET
    Call<CTVPlayOutUrl> getPlayOutUrl(@Url String url);

    /**
     * An untyped map leaves field lookup and casting of values to the caller.
     */
    @GET
    Call<Map<String, Object>> getPlaybackInfo(@Url String url);

    /**
     * The reply's top-level JSON object is bound with its keys as map keys and each value parsed
     * as a CTVChannelItem.
     */
    @GET
    Call<HashMap<String, CTVChannelItem>> getAllChannels(@Url String url);

    @GET
    Call<CTVHodorEligibleResponse> getHodorEligible(@Url String url);

    /**
     * A String result needs a registered converter able to turn the raw body into a String; the
     * same holds for each String call below.
     */
    @GET
    Call<String> getHodorEnabled(@Url String url);

    @GET
    Call<String> getHodorDisable(@Url String url);

    @GET
    Call<String> getCanUpdateSubscription(@Url String url);

    @POST
    Call<String> getSubmitSubscription(@Url String url, @Body CTVSubmitSubscriptionRequestBody submitSubscriptionRequestBody);

    @GET
    Call<CTVGetEULAResponse> getEULA(@Url HttpUrl url);

    /**
     * A raw HashMap body is serialized as a JSON object with no compile-time check of keys or
     * value types.
     */
    @POST
    Call<CTVExternalReportResponse> postNetflixReport(@Url String url, @Body HashMap reportRequestBody);

    @GET
    Call<CTVNetflixTokenResponse> getNetflixToken(@Url String url);

    @GET
    Call<CTVAccountResponse> getSubscriptionAccounts(@Url String url);

    @GET
    Call<CTVSubscriptionInfoResponse> getSubscriptionInfo(@Url String url);

    @GET
    Call<List<CTVVodAsset>> getAssetsForCategory(@Url String url);

    @GET
    Call<CTVVODDetails> getVodDetails(@Url String url);

    @GET
    Call<CTVRecordProgramResponse> recordProgramRequest(@Url String url);

    /**
     * The Content-Type header is declared explicitly, and Void means the reply body is discarded,
     * so success can only be judged from the response status.
     */
    @POST
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<Void> sendEventLog(@Url String url, @Body HashMap innerBodyMap);

    /**
     * The leading slash makes the path absolute on the base host, dropping any path in the base
     * URL; the unparsed ResponseBody has to be closed by the caller after reading.
     */
    @GET("/json")
    Call<ResponseBody> getNetworkData();

    @POST
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<Void> sendEPAReport(@Url String url, @Body HashMap epaReportRequestBody);

    /**
     * The array of maps is sent as a single JSON array, so several errors travel in one request.
     */
    @POST
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<Void> sendEPAError(@Url String url, @Body HashMap[] epaErrorRequestBodyArray);

    /**
     * The posted map body gets a reply parsed as a JSON array of strings.
     */
    @POST
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ArrayList<String>> getFilterOffering(@Url String url, @Body HashMap body);

    @GET
    Call<ArrayList<CTVVodAsset>> getRentals(@Url String url);

    @GET
    Call<String> getEventsCollection(@Url String customerEventsCollectionUrl);

    @GET
    Call<CTVSubscriberInfoResponse> getSubscriberInfo(@Url String subscriberInfoUrl);

    @GET
    Call<List<CTVEquipment>> getEquipmentInformationList(@Url String serverUrl);

    /**
     * Setting equipment returns the same List<CTVEquipment> shape that getEquipmentInformationList
     * returns.
     */
    @POST
    Call<List<CTVEquipment>> setEquipmentInformationList(@Url String serverUrl, @Body CTVSetEquipmentRequestBody setEquipmentRequestBody);

    /**
     * Rental uses two separate POST calls, this one and rentVODConfirm, each with its own request
     * and response types; nothing in this interface links or orders them.
     */
    @POST
    Call<CTVRentVODResponse> rentVOD(@Url String serverUrl, @Body CTVRentVODRequestBody rentVODRequestBody);

    @POST
    Call<CTVRentVODConfirmResponse> rentVODConfirm(@Url String serverUrl, @Body CTVRentVODConfirmRequestBody rentVODConfirmRequestBody);

    @POST
    Call<Void> setVodBookmark(@Url String serverUrl, @Body CTVBookmarkRequestBody bookmarkRequestBody);

    /**
     * Void reply: the caller can only learn the outcome from the HTTP status.
     */
    @POST
    Call<Void> loginUser(@Url String loginUrl, @Body CTVLoginRequestBody loginRequestBody);

    @POST
    Call<Void> setBookmarkForRecording(@Url String presetBookmarkUrl, @Body CTVRecordingBookmarkRequestBody bookmarkRequestBody);

    /**
     * The URL parameter holds whatever address the caller passes; the reply is parsed as a
     * CTVPreference.
     */
    @POST
    Call<CTVPreference> setPreferences(@Url String presetBookmarkUrl, @Body CTVSetPreferencesRequestBody setPreferencesRequestBody);

    @GET
    Call<CTVCheckConnectionResponse> checkConnection(@Url String checkConnectionUrl);

    @GET
    Call<CTVCustomConfigResponse> getCustomConfigs(@Url String getCustomConfigsUrl);

    /**
     * The reply is a JSON object whose keys each map to a list of countries; getLanguagesList
     * below has the same shape for languages.
     */
    @GET
    Call<Map<String, List<CTVCountry>>> getCountriesList(@Url String countriesListUrl);

    @GET
    Call<Map<String, List<CTVLanguage>>> getLanguagesList(@Url String languagesListUrl);

    /**
     * Returns the reply parsed as a CTVDevice, whereas registerDevice and removeDevice return
     * nothing.
     */
    @POST
    Call<CTVDevice> addDevice(@Url String addDeviceUrl, @Body CTVAddDeviceRequestBody addDeviceRequestBody);

    @GET
    Call<List<CTVDevice>> getSubscriptionDevices(@Url String subscriptionDevicesUrl);

    @POST
    Call<Void> removeDevice(@Url String removeDeviceUrl, @Body CTVRemoveDeviceRequestBody removeDeviceRequestBody);

    @POST
    Call<Void> registerDevice(@Url String registerDeviceUrl, @Body CTVRegisterDeviceRequestBody addDeviceRequestBody);

    @POST
    Call<Void> sendSMS(@Url String sendSMSUrl, @Body CTVSendSMSRequestBody smsRequestBody);

    @GET
    Call<CTVPreference> getPreferences(@Url String getPreferencesUrl);

    @GET
    Call<CTVCustomPrefResponse> getCustomPreference(@Url String customPreferenceUrl);

    @GET
    Call<CTVRecordingsSubcriberDetailsResponse> getRecordingsSubcriberDetailsResponse(@Url String subscriberDetailsUrl);

    @POST
    Call<Void> makeProgramRecordingRequest(@Url String makeRecordingRequestUrl, @Body CTVMakeProgramRecordingRequestBody requestBody);

    /**
     * DELETE without a body, so the URL alone has to identify what is removed.
     */
    @DELETE
    Call<Void> deleteAllSeriesRecordings(@Url String deleteAllSeriesRecordingsUrl);

    /**
     * A PUT carrying a body, unlike the DELETE above.
     */
    @PUT
    Call<Void> cancelSeriesRecording(@Url String cancelSeriesRecordingUrl, @Body CTVCancelSeriesRecordingRequestBody cancelSeriesRecordingRequestBody);

    @POST
    Call<Void> continuesSeriesRecording(@Url String continuesSeriesRecordingUrl, @Body CTVContinuesSeriesRecordingRequestBody continuesSeriesRecordingRequestBody);

    @GET
    Call<CTVRecordingsSubscriber> getRecordingSubscriber(@Url String recordingsSubcriberUrl);

    @GET
    Call<CTVRecordingsSubscriberSeries> getSeriesRecordings(@Url String recordingsSubcriberSeriesUrl);

    /**
     * Deleting one recorded program is a POST with a body, not a DELETE.
     */
    @POST
    Call<Void> deleteRecordedProgram(@Url String deleteRecordedProgramUrl, @Body CTVDeleteRecordedProgramRequestBody requestBody);

    @POST
    Call<Void> startSeriesRecording(@Url String startSeriesRecordingUrl, @Body CTVStartSeriesRecordingRequestBody requestBody);

    /**
     * The reply is parsed into a single CTVCategoryItem.
     */
    @GET
    Call<CTVCategoryItem> getVodCategoryTree(@Url String url);

    @GET
    Call<List<CTVPromotion>> loadPromotion(@Url String url);

    /**
     * Takes the same CTVAddDeviceRequestBody as addDevice, but the reply is parsed into
     * CTVAddMobileLightDeviceResponse instead of CTVDevice.
     */
    @POST
    Call<CTVAddMobileLightDeviceResponse> addMobileLightDevice(@Url String addMobileLightDeviceUrl, @Body CTVAddDeviceRequestBody addMobileLightDeviceRequestBody);

}
