/*
 * Lists playback and billing event kinds, each constant carrying the fixed event-type string that
 * getEventType returns.
 */
package com.zenbezo.cellcomtvsdk.models;

public enum  CTVEventType {

    None("Ericsson.nv.svod.None"),
    Start("Ericsson.nv.svod.Start"),
    Stop("Ericsson.nv.svod.Stop"),
    Resume("Ericsson.nv.svod.Resume"),
    Pause("Ericsson.nv.svod.Pause"),
    TvodBill("Ericsson.nv.tvod.bill");


    private String mEventType;


    CTVEventType(String eventType) {
        mEventType = eventType;
    }

    /***
     * @return event type
     */

    public String getEventType() {
        return mEventType;
    }



}
