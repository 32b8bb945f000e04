package com.zenbezo.cellcomtvsdk.models;

import java.util.List;

/**
 * A channel group with the channels placed in it. It counts as subscribed until a channel that is
 * not subscribed is added to it.
 */
public class CTVChannelsGroupWithChannels {

    private CTVChannelsGroup mChannelsGroup;
    private List<CTVAbsChannel> mChannels;
    private boolean mSubscribed;

    public CTVChannelsGroupWithChannels(CTVChannelsGroup channelsGroup, List<CTVAbsChannel> channels, boolean subscribed) {
        mChannelsGroup = channelsGroup;
        mChannels = channels;
        mSubscribed = subscribed;
    }

    public CTVChannelsGroup getChannelsGroup() {
        return mChannelsGroup;
    }

    public void addChannel(CTVAbsChannel channel) {
        mChannels.add(channel);
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        mSubscribed = subscribed;
    }
}
