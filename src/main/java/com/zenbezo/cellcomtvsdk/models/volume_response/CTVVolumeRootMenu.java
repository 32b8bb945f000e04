package com.zenbezo.cellcomtvsdk.models.volume_response;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicCategory;

import java.util.ArrayList;

/**
 * The music root menu, or the sub-packages of a package.
 */
public class CTVVolumeRootMenu {

    @SerializedName("content")
    private ArrayList<CTVMusicCategory> mContent;

    public ArrayList<CTVMusicCategory> getContent() {
        return mContent;
    }
}
