/*
 * Runs a two-step VOD rental on its own thread: it starts CTVRentVODController, and when VOD_RENT
 * succeeds it passes the returned purchase token to CTVRentVodConfirmController. When
 * VOD_RENT_CONFIRM succeeds, the confirmation reaches the caller's callback; a failure at either
 * step sends the error to the callback instead. Both outcomes are posted to the main handler, and
 * the callback is cleared after its first delivery so it fires at most once. As a Thread, an
 * instance can be started only once, so each rental needs a new instance.
 */
package com.zenbezo.cellcomtvsdk.data;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODConfirmResponse;
import com.zenbezo.cellcomtvsdk.models.responses.CTVRentVODResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRentVODController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVRentVodConfirmController;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

/**
 * This class is responsible for handling the 2 required API calls when renting a VOD assets.
 *
 * First, call vod_rent, if successful, then call confirm. When all calls are executed successfully and response is given
 * to the client, calling client gets notification via callback.
 *
 */

public class CTVRentVodAssetRepository extends Thread implements ICTVResponse {

    private static final String TAG = "CTVRentVodAssetRepo";
    private String mVodId;
    private String mDisplayPrice;
    private CTVRentVODConfirmResponse mRentConfirmResponse;
    private IRentVodRepoCallback mCallback;

    /**
     * Calling this twice on one instance makes start() throw IllegalThreadStateException.
     */
    public void rentVodAsset(String vodId, String displayPrice, IRentVodRepoCallback callback){
        CTVLogUtils.d(TAG, "rentVodAsset: id: " + vodId + " displayPrice: " + displayPrice);
        mCallback = callback;
        mVodId = vodId;
        mDisplayPrice = displayPrice;

        this.start();
    }

    @Override
    public void run() {
        // The thread's only work is starting the first request; both steps then continue through
        // this object's listener methods.
        CTVRentVODController controller = new CTVRentVODController(mVodId, mDisplayPrice);
        controller.setListener(this);
        controller.start();
    }

    @Override
    public void onSuccess(CTVResponse response) {

        CTVRentVodConfirmController controller;

        // Responses of any other type are ignored.
        switch (response.getResponseType()){

            case VOD_RENT:
                CTVLogUtils.d(TAG, "rent vod success");
                // The purchase token from step one is what ties the confirm request to this
                // rental.
                String purchaseToken = ((CTVRentVODResponse)response.getResponse()).getPurchaseToken();
                controller = new CTVRentVodConfirmController(mVodId, mDisplayPrice, purchaseToken);
                controller.setListener(this);
                controller.start();
                break;

            case VOD_RENT_CONFIRM:
                CTVLogUtils.d(TAG, "rent vod confirm success");
                mRentConfirmResponse = (CTVRentVODConfirmResponse) response.getResponse();
                notifyRentVodComplete();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

        switch (responseType){

            case VOD_RENT:
                CTVLogUtils.e(TAG, "rent vod step 1 failed");
                notifyRentVodError(error);
                break;

            case VOD_RENT_CONFIRM:
                CTVLogUtils.e(TAG, "rent vod step 2 failed");
                notifyRentVodError(error);
                break;

            default:
                break;
        }
    }

    private void notifyRentVodComplete() {

        // Fields are read inside the posted runnable, on the main thread, at the time it runs.
        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The null check together with clearing the callback limits delivery to one
                // outcome.
                if (mCallback != null){
                    mCallback.onRentComplete(mVodId, mRentConfirmResponse);
                    mCallback = null;
                }
            }
        });
    }

    private void notifyRentVodError(final Throwable error) {

        NorriraTvSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null){
                    mCallback.onRentError(error);
                    mCallback = null;
                }
            }
        });
    }

    public interface IRentVodRepoCallback{
        void onRentComplete(String assetId, CTVRentVODConfirmResponse confirmResponse);
        void onRentError(Throwable throwable);
    }
}
