/*
 * Gson-mapped result of a playback-context call, holding the response's messages, actions and
 * sources as lists, with each element deserialized into its own model type. Getters and setters
 * expose each field, and toString prints all four.
 */
package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResult;

import java.util.List;

public class AssetPlaybackContextResult extends AbsKalturaResult {

    @SerializedName("objectType")
    String mObjectType;

    @SerializedName("messages")
    List<KResponseMessage> messageList;

    @SerializedName("actions")
    List<KResponseAction> actionList;

    /**
     * Each KResponseSource carries a URL, a format and its own DRM entries, so this list is where
     * the result's stream URLs and DRM data are found.
     */
    @SerializedName("sources")
    List<KResponseSource> sourceList;


    public String getObjectType() {
        return mObjectType;
    }

    public void setObjectType(String mObjectType) {
        this.mObjectType = mObjectType;
    }

    public List<KResponseMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<KResponseMessage> messageList) {
        this.messageList = messageList;
    }

    public List<KResponseAction> getActionList() {
        return actionList;
    }

    public void setActionList(List<KResponseAction> actionList) {
        this.actionList = actionList;
    }

    /**
     * Null when the sources key is absent, so check before iterating.
     */
    public List<KResponseSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<KResponseSource> sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public String toString() {
        return "AssetPlaybackContextResult{" +
                "mObjectType='" + mObjectType + '\'' +
                ", messageList=" + messageList +
                ", actionList=" + actionList +
                ", sourceList=" + sourceList +
                '}';
    }
}
