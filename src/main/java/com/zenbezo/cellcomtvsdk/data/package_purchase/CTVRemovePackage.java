/*
 * Removes a channels package through the base repository's flow. Once the base class's
 * can-update-subscription check opens a transaction, onTransactionOpen submits a subscription
 * request for the package's service id with false where the purchase flow passes true. On success
 * the subscription info is refreshed, and after the delayed refetch of subscribed channels the
 * callback gets completion with a null error. A submit failure reports completion with that error
 * at once.
 */
package com.zenbezo.cellcomtvsdk.data.package_purchase;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVSubmitSubscriptionController;

/**
 * The type Ctv remove package.
 */
public class CTVRemovePackage extends CTVBaseChannelsPackageRepository<CTVRemovePackage.IRemovePackageCallback> {

    /**
     * Instantiates a new CTV remove package.
     *
     * @param subscriptionInfo the subscription info
     */
    public CTVRemovePackage(CTVSubscriptionInfo subscriptionInfo) {

        super(subscriptionInfo);
    }

    //<editor-fold desc="Request Handlers">

    /**
     * Called when the transaction is open, continues with removing the channels package.
     */
    @Override
    public void onTransactionOpen() {

        safeRemoveChannelsPackage();
    }

    /**
     * Reached from the base onSubscribedChannelsCompleted at the end of the refresh chain, so a
     * null error here means the removal succeeded.
     */
    @Override
    protected void onRefreshChannelsComplete() {
        notifyRemoveChannelsPackageComplete(null);
    }

    //</editor-fold>

    //<editor-fold desc="Internal functions">

    private void safeRemoveChannelsPackage() {

        // Unlike the purchase flow there is no adult-package check before submitting.
        CTVSubmitSubscriptionController mSubmitSubscriptionController = new CTVSubmitSubscriptionController(mSubscriptionInfo.getServiceInfo().getServiceId(), false);
        mSubmitSubscriptionController.setListener(this);
        mSubmitSubscriptionController.start();
    }

    /**
     * Does nothing once mCallback is null, for example after destroy().
     */
    private void notifyRemoveChannelsPackageComplete(Throwable error) {
        if (mCallback != null) {

            mCallback.onRemoveChannelsPackageComplete(mSubscriptionInfo, error);
        }
    }

    //</editor-fold>

    //<editor-fold desc="ICTVResponse">

    @Override
    public void onSuccess(CTVResponse response) {

        switch (response.getResponseType()) {

            // A successful submit does not finish the flow; the base onSubscriptionInfoCompleted
            // then posts the channel refetch DELAY_MILLIS (5000 ms) later.
            case SUBMIT_SUBSCRIPTION:

                refreshSubscriptionInfoDetails();
                break;
            // Other types, such as CAN_UPDATE_SUBSCRIPTION, must reach the base class or the
            // transaction would never open.
            default:

                super.onSuccess(response);
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

        switch (responseType) {

            // A submit failure ends the flow here with no refresh.
            case SUBMIT_SUBSCRIPTION:

                notifyRemoveChannelsPackageComplete(error);
                break;
            // Keeps the base handling that turns a CAN_UPDATE_SUBSCRIPTION failure into a pending
            // transaction.
            default:

                super.onError(responseType, error);
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Classes, Interfaces & ENUMS">
    public interface IRemovePackageCallback extends IChannelsPackageCallback {

        void onRemoveChannelsPackageComplete(CTVSubscriptionInfo subscriptionInfo, Throwable error);
    }

    //</editor-fold>
}
