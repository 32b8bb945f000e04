package com.zenbezo.cellcomtvsdk.comparators;

import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;

import java.util.Comparator;

/**
 * Sorts subscribed channels by ascending channel number, the natural order of their channel items.
 */
public class CTVChannelComparator implements Comparator<CTVSubscribedChannel> {

    @Override
    public int compare(CTVSubscribedChannel o1, CTVSubscribedChannel o2) {
        return o1.getChannel().compareTo(o2.getChannel());
    }
}
