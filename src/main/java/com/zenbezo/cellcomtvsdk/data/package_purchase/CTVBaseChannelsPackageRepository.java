package com.zenbezo.cellcomtvsdk.data.package_purchase;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVDataManager;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVCanUpdateSubscriptionController;

/**
 * Abstract base class for repositories that purchase or remove a channels package.
 *
 * @param <T> type of the callback interface associated with the child class.
 */
public abstract class CTVBaseChannelsPackageRepository<T extends IChannelsPackageCallback> implements ICTVResponse, CTVDataManager.CTVSubscriptionInfoCallback, CTVDataManager.CTVDataManagerChannelsCallback {

    //<editor-fold desc="Members">
    public static final int DELAY_MILLIS = 5 * 1000;
    /**
     * Stays null until start() and is cleared by destroy(); every notify method checks it, so
     * responses that arrive after destroy() reach no listener.
     */
    protected T mCallback;
    protected CTVSubscriptionInfo mSubscriptionInfo;
    /**
     * Set only by skipProtection() and never reset, so every later start() on this instance skips
     * the PurchasePIN check.
     */
    private boolean mSkipProtection = false;
    private Runnable mRefreshChannelsRunnable;
    //</editor-fold>

    /**
     * Instantiates a new CTV base channels package controller.
     *
     * @param subscriptionInfo the subscription info needed to purchase or remove the channels package
     */
    public CTVBaseChannelsPackageRepository(CTVSubscriptionInfo subscriptionInfo) {
        mSubscriptionInfo = subscriptionInfo;
        // Built once so that destroy() can remove the same instance from the main handler.
        mRefreshChannelsRunnable = new Runnable() {
            @Override
            public void run() {
                // Registers before fetching so the fetch result reaches this instance; the
                // completion handlers below unregister it again.
                CTVDataManager.getInstance().addChannelsListeners(CTVBaseChannelsPackageRepository.this);
                CTVDataManager.getInstance().fetchSubscribedChannels(true, false);
            }
        };
    }

    /**
     * Starts the purchase or remove flow by first checking if the user needs to enter his PurchasePIN.
     *
     * @param callback the callback to pass the progress and final result of the purchase or remove action
     */
    public void start(T callback) {
        mCallback = callback;
        // When the PIN is enabled the flow stops at onPurchasePinEnabled. The caller must verify
        // the user, then call skipProtection() and start() again.
        if (CTVPreferencesManager.getInstance().isPurchasePinEnabled() && !isSkipProtection()) {

            notifyPurchasePinEnabled();

        } else {

            checkForLockedTransaction();
        }
    }

    public void onTransactionPending(Throwable error) {

        notifyTransactionPending(error);
    }

    /**
     * Calls CANUpdateSubscription and waits for response to continue the purchase/remove flow
     */
    protected void checkForLockedTransaction() {

        // The result comes back through onSuccess or onError with CAN_UPDATE_SUBSCRIPTION.
        CTVCanUpdateSubscriptionController mCanUpdateSubscriptionController = new CTVCanUpdateSubscriptionController();
        mCanUpdateSubscriptionController.setListener(this);
        mCanUpdateSubscriptionController.start();
    }

    /**
     * Notifies the listener of progress, if IChannelsPackageCallback#onPurchasePinEnabled you need to verify the user and call {@link CTVBaseChannelsPackageRepository#skipProtection()} to skip the check in pin enabled.
     */
    public void notifyPurchasePinEnabled() {
        if (mCallback != null) {

            mCallback.onPurchasePinEnabled(mSubscriptionInfo);
        }
    }

    protected void refreshSubscriptionInfoDetails() {
        // The callback is set before the request so the result reaches this instance. It is
        // cleared again in onSubscriptionInfoCompleted.
        CTVDataManager.getInstance().setSubscriptionInfoCallback(this);
        CTVDataManager.getInstance().getSubscriptionInfoDetails();
    }

    /**
     * Notifies the listener of progress, if IChannelsPackageCallback#onTransactionPending you need to attempt to finish the operation again later.
     *
     * @param error the reason for which the transaction is pending, may be null
     */
    public void notifyTransactionPending(Throwable error) {
        if (mCallback != null) {

            mCallback.onTransactionPending(mSubscriptionInfo, error);
        }
    }

    /**
     * Notifies the listener of progress, IChannelsPackageCallback#onTransactionOpened you can continue the flow.
     */
    private void notifyTransactionOpened() {
        if (mCallback != null) {

            mCallback.onTransactionOpened(mSubscriptionInfo);
        }
    }

    @Override
    public void onSuccess(CTVResponse response) {

        // Only CAN_UPDATE_SUBSCRIPTION is handled here; subclasses route their own response types
        // first and pass the rest on.
        switch (response.getResponseType()) {

            case CAN_UPDATE_SUBSCRIPTION:

                // The listener learns the transaction is open before the subclass continues with
                // its submit step.
                notifyTransactionOpened();

                onTransactionOpen();
                break;
        }
    }

    /**
     * Called after the listener was notified that the transaction is open, to continue the flow in the child class.
     */
    public abstract void onTransactionOpen();

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {

        switch (responseType) {

            case CAN_UPDATE_SUBSCRIPTION:

                // A failed check ends the flow as pending, not as failed; the caller is expected
                // to retry later.
                onTransactionPending(error);
                break;
        }
    }

    /**
     * Skip the checking for PurchasePinEnabled
     * @return this, returns the instance to continue the flow
     */
    public CTVBaseChannelsPackageRepository<T> skipProtection() {

        mSkipProtection = true;
        return this;
    }

    public boolean isSkipProtection() {
        return mSkipProtection;
    }

    @Override
    public void onSubscriptionInfoCompleted(Object completedObject) {

        CTVDataManager.getInstance().setSubscriptionInfoCallback(null);

        // The channel refresh starts DELAY_MILLIS (5000 ms) after the subscription info arrives.
        // destroy() cancels it if it is still waiting.
        NorriraTvSDK.getMainHandler().postDelayed(mRefreshChannelsRunnable, DELAY_MILLIS);
    }

    @Override
    public void onSubscriptionInfoError(Throwable error) {
    }

    @Override
    public void onUnSubscribedChannelsCompleted(boolean refreshServiceToken) {

        // This only unregisters. The flow completes only through onSubscribedChannelsCompleted.
        CTVDataManager.getInstance().removeChannelsListeners(this);
    }

    @Override
    public void onSubscribedChannelsCompleted(boolean refreshServiceToken, boolean isPendingPurchases) {

        // Unregisters before reporting, so a later channels fetch does not complete the flow a
        // second time.
        CTVDataManager.getInstance().removeChannelsListeners(this);

        onRefreshChannelsComplete();
    }

    protected abstract void onRefreshChannelsComplete();

    public void destroy() {
        mCallback = null;
        NorriraTvSDK.getMainHandler().removeCallbacks(mRefreshChannelsRunnable);
        mRefreshChannelsRunnable = null;
    }
}
