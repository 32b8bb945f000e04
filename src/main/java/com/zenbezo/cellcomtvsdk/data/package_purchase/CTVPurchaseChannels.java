package com.zenbezo.cellcomtvsdk.data.package_purchase;

import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVSubmitSubscriptionController;

/**
 * The type Ctv purchase channels.
 */
public class CTVPurchaseChannels extends CTVBaseChannelsPackageRepository<CTVPurchaseChannels.IPurchaseCallback> {

    /**
     * Instantiates a new CTV purchase channels.
     *
     * @param subscriptionInfo the subscription info
     */
    public CTVPurchaseChannels(CTVSubscriptionInfo subscriptionInfo) {

        super(subscriptionInfo);
    }

    //<editor-fold desc="Request Handlers">

    /**
     * Called when the transaction is open, continues with purchasing the channels package.
     */
    @Override
    public void onTransactionOpen() {

        safePurchaseChannelsPackage();
    }

    @Override
    protected void onRefreshChannelsComplete() {
        // A null error tells the listener the purchase succeeded.
        notifyPurchaseComplete(null);
    }

    //</editor-fold>

    //<editor-fold desc="Internal functions">

    private void safePurchaseChannelsPackage() {

        // Adult packages are never submitted. The listener gets onAdultPackage and the purchase
        // flow ends there.
        if (CTVDataManager.isAdultPackage(mSubscriptionInfo)) {

            notifyAdultPackage();
        } else {

            // Passes true here, where CTVRemovePackage passes false for the same service id.
            CTVSubmitSubscriptionController mSubmitSubscriptionController = new CTVSubmitSubscriptionController(mSubscriptionInfo.getServiceInfo().getServiceId(), true);
            mSubmitSubscriptionController.setListener(this);
            mSubmitSubscriptionController.start();
        }
    }

    private void notifyAdultPackage() {
        if (mCallback != null) {

            mCallback.onAdultPackage(mSubscriptionInfo);
        }
    }

    /**
     * Notifies the listener that the purchase flow is complete.
     *
     * @param error the error, null on success
     */
    public void notifyPurchaseComplete(Throwable error) {
        if (mCallback != null) {

            mCallback.onPurchaseComplete(mSubscriptionInfo, error);
        }
    }

    //</editor-fold>

    //<editor-fold desc="ICTVResponse">

    @Override
    public void onSuccess(CTVResponse response) {

        switch (response.getResponseType()) {

            case SUBMIT_SUBSCRIPTION:

                // A successful submit does not complete the purchase yet. Subscription info is
                // refreshed first, then the subscribed channels after a delay. Only then does
                // onRefreshChannelsComplete report success.
                refreshSubscriptionInfoDetails();
                break;
            default:

                // CAN_UPDATE_SUBSCRIPTION is handled by the base class, which opens the
                // transaction.
                super.onSuccess(response);
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

        switch (responseType) {

            case SUBMIT_SUBSCRIPTION:

                // A failed submit ends the flow immediately with the error, and no refresh runs.
                notifyPurchaseComplete(error);
                break;
            default:

                super.onError(responseType, error);
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Classes, Interfaces & ENUMS">
    public interface IPurchaseCallback extends IChannelsPackageCallback {

        /**
         * error is null on success.
         */
        void onPurchaseComplete(CTVSubscriptionInfo subscriptionInfo, Throwable error);

        void onAdultPackage(CTVSubscriptionInfo subscriptionInfo);
    }
    //</editor-fold>
}
