package com.zenbezo.cellcomtvsdk.data.package_purchase;

import com.zenbezo.cellcomtvsdk.models.CTVSubscriptionInfo;

/**
 * Progress of a channels package purchase or removal (CTVBaseChannelsPackageRepository).
 */
public interface IChannelsPackageCallback {

    /**
     * The purchase PIN is enabled: verify the user, then skipProtection() and start() again.
     */
    void onPurchasePinEnabled(CTVSubscriptionInfo subscriptionInfo);

    /**
     * The transaction can't be opened now; error may be null.
     */
    void onTransactionPending(CTVSubscriptionInfo subscriptionInfo, Throwable error);

    void onTransactionOpened(CTVSubscriptionInfo subscriptionInfo);
}
