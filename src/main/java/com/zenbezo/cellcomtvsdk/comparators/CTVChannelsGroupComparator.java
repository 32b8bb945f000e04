/*
 * Orders channel groups for display by subtracting their effective positions. The position used
 * for each group depends on whether the user is signed in and whether that group is subscribed. A
 * null wrapper or a null group compares as equal to anything.
 */
package com.zenbezo.cellcomtvsdk.comparators;

import com.zenbezo.cellcomtvsdk.models.CTVChannelsGroup;
import com.zenbezo.cellcomtvsdk.models.CTVChannelsGroupWithChannels;

import java.util.Comparator;

public class CTVChannelsGroupComparator implements Comparator<CTVChannelsGroupWithChannels> {

    /**
     * When true, subscribed groups sort by their regular position; when false, subscription is
     * ignored.
     */
    private boolean mSignedInMode;

    public CTVChannelsGroupComparator(boolean isSignedInMode) {
        mSignedInMode = isSignedInMode;
    }

    @Override
    public int compare(CTVChannelsGroupWithChannels o1, CTVChannelsGroupWithChannels o2) {

        if (o1 == null || o2 == null) {
            return 0;
        }

        CTVChannelsGroup channelsGroup1 = o1.getChannelsGroup();
        CTVChannelsGroup channelsGroup2 = o2.getChannelsGroup();

        if (channelsGroup1 == null || channelsGroup2 == null) {
            return 0;
        }
        // Here a subscribed group uses getPosition. An unsubscribed group uses
        // getUnSubscribedPosition unless that value is -1 or lower, in which case it falls back to
        // getPosition. For example, subscribed A at position 3 (unsubscribed 10) against
        // unsubscribed B at position 1 (unsubscribed 5) gives 3 - 5 = -2, so A comes first.
        if (mSignedInMode) {
            if (o1.isSubscribed() && o2.isSubscribed()) {
                return channelsGroup1.getPosition() - channelsGroup2.getPosition();
            } else if (o1.isSubscribed() && !o2.isSubscribed()) {
                return channelsGroup1.getPosition() -
                        (channelsGroup2.getUnSubscribedPosition() > -1 ? channelsGroup2.getUnSubscribedPosition() : channelsGroup2.getPosition());
            } else if (!o1.isSubscribed() && o2.isSubscribed()) {
                return (channelsGroup1.getUnSubscribedPosition() > -1 ? channelsGroup1.getUnSubscribedPosition() : channelsGroup1.getPosition()) -
                        channelsGroup2.getPosition();
            } else if (!o1.isSubscribed() && !o2.isSubscribed()) {
                return (channelsGroup1.getUnSubscribedPosition() > -1 ? channelsGroup1.getUnSubscribedPosition() : channelsGroup1.getPosition()) -
                        (channelsGroup2.getUnSubscribedPosition() > -1 ? channelsGroup2.getUnSubscribedPosition() : channelsGroup2.getPosition());
            }
        } else {
            // When signed out, every group uses its unsubscribed position when that value is above
            // -1, else its position. With the same A and B this gives 10 - 5 = 5, so B comes
            // first.
            if (channelsGroup1.getUnSubscribedPosition() > -1) {
                if (channelsGroup2.getUnSubscribedPosition() > -1) {
                    return channelsGroup1.getUnSubscribedPosition() - channelsGroup2.getUnSubscribedPosition();
                } else {
                    return channelsGroup1.getUnSubscribedPosition() - channelsGroup2.getPosition();
                }
            } else if (channelsGroup2.getUnSubscribedPosition() > -1) {
                return channelsGroup1.getPosition() - channelsGroup2.getUnSubscribedPosition();
            } else {
                return channelsGroup1.getPosition() - channelsGroup2.getPosition();
            }
        }

        return 0;
    }
}
