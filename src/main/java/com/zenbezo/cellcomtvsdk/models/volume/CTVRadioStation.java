/*
 * Radio station model: a subscribed channel extended with two station ids that Gson reads from
 * their JSON keys.
 */
package com.zenbezo.cellcomtvsdk.models.volume;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.CTVChannelItem;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;

/**
 * A radio channel with its programmes, plus the ids the radio service and continue-watch use.
 */
public class CTVRadioStation extends CTVSubscribedChannel {

    @SerializedName("arsenalstationid")
    private String mArsenalstationid;

    @SerializedName("stationid")
    private String mStationId;

    /**
     * The cast picks the CTVChannelItem constructor of the superclass for a null argument.
     */
    public CTVRadioStation() {
        super((CTVChannelItem) null);
    }

    public CTVRadioStation(CTVChannelItem channel) {
        super(channel);
    }

    public String getArsenalstationid() {
        return mArsenalstationid;
    }

    /**
     * Only the arsenal id can be changed after parsing; the station id comes from JSON alone.
     */
    public void setArsenalstationid(String arsenalstationid) {
        mArsenalstationid = arsenalstationid;
    }

    public String getStationId() {
        return mStationId;
    }
}
