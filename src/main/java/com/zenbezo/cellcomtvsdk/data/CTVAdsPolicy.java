package com.zenbezo.cellcomtvsdk.data;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.models.CTVPromotion;

import java.io.Serializable;
import java.util.Queue;

/**
 * General class that holds specific ads parameters according to the type of ads to play.
 */

public class CTVAdsPolicy implements Serializable {
    private AdType mType;
    private Queue<CTVPromotion> mPendingAds;
    private boolean mCanSkip;
    private int mSkipCommercialsAfterSec;
    private String mRefId;

    public CTVAdsPolicy(AdType type) {
        mType = type;
    }

    /**
     * Setter
     * @param pendingAds List of pending ads, could be empty.
     */
    public void setPendingAds(Queue<CTVPromotion> pendingAds) {
        // Stored by reference, so getNextAdUrl polls the caller's queue too.
        mPendingAds = pendingAds;
    }

    /**
     * Setter
     * @param canSkip Indicate if the client could skip the current add or not.
     */
    public void setCanSkip(boolean canSkip) {
        mCanSkip = canSkip;
    }

    /**
     * Setter
     * @param skipCommercialsAfterSec The number of seconds until the client can skip the add video
     */
    public void setSkipCommercialsAfterSec(int skipCommercialsAfterSec) {
        mSkipCommercialsAfterSec = skipCommercialsAfterSec;
    }

    /**
     * Check this before each getNextAdUrl call, since that method polls the queue without a guard.
     */
    public boolean hasMoreAds() {
        return mPendingAds != null && !mPendingAds.isEmpty();
    }

    /**
     * Get the next add url from the pool of ads.
     * @return Ad url.
     */
    public String getNextAdUrl() {
        // The refId is read from the head before poll removes it, so getRefId matches the URL
        // returned.
        if (mPendingAds.peek() != null) {
            setRefId(mPendingAds.peek().getRefId());
        }
        return mPendingAds.poll().getPosterUrl();
    }

    /**
     * Returns the refId of the ad last taken by getNextAdUrl.
     * Otherwise it will be an empty string.
     * @return String representing the promotion's refId.
     */
    public String getRefId() {
        // Null and empty refIds both come back as "", so callers never receive null.
        if (!TextUtils.isEmpty(mRefId)) {
            return mRefId;
        }
        return "";
    }

    /**
     * Setter
     * @param refId The ad's refId
     */
    public void setRefId(String refId) {
        mRefId = refId;
    }

    public int getSkipCommercialsAfterSec() {
        return mSkipCommercialsAfterSec;
    }

    public boolean canSkip() {
        return mCanSkip;
    }

    public AdType getType() {
        return mType;
    }

    /**
     * Representing the different types of ads possible.
     */
    public enum AdType {
        HODOR_COMMERCIALS,
        UNSUBSCRIBE_COMMERCIALS
    }

    /**
     * The ad type is fixed at construction. Every other setting is optional.
     */
    public static class Builder {
        private Queue<CTVPromotion> mPendingAds;
        private boolean mCanSkip;
        private int mSkipCommercialsAfterSec;
        private AdType mType;

        public Builder(AdType type) {
            mType = type;
        }

        public Builder setPendingAds(Queue<CTVPromotion> pendingAds) {
            mPendingAds = pendingAds;
            return this;
        }

        public Builder setSkipCommercialsAfterSec(int skipCommercialsAfterSec) {
            mSkipCommercialsAfterSec = skipCommercialsAfterSec;
            return this;
        }

        public Builder setCanSkip(boolean canSkip) {
            mCanSkip = canSkip;
            return this;
        }

        public CTVAdsPolicy build() {
            CTVAdsPolicy adsPolicy = new CTVAdsPolicy(mType);

            // Null or empty queues are not passed on, so the policy's queue stays null and
            // hasMoreAds reports false.
            if (mPendingAds != null && !mPendingAds.isEmpty()) {
                adsPolicy.setPendingAds(mPendingAds);
            }

            // A zero delay is skipped. The policy's field already defaults to 0, so the result is
            // the same.
            if (mSkipCommercialsAfterSec != 0) {
                adsPolicy.setSkipCommercialsAfterSec(mSkipCommercialsAfterSec);
            }

            adsPolicy.setCanSkip(mCanSkip);

            return adsPolicy;
        }
    }
}
