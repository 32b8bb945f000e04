/*
 * Declares what a presenter needs from a VOD item: its asset type, details, identifiers, title,
 * name, poster URL and viewing window.
 */
package com.zenbezo.cellcomtvsdk.interfaces;

import com.zenbezo.cellcomtvsdk.enums.CTVAssetType;
import com.zenbezo.cellcomtvsdk.models.CTVVODDetails;
import com.zenbezo.cellcomtvsdk.models.CTVViewingWindow;

public interface IVodPresenterCompatible {

    CTVAssetType getAssetType();
    CTVVODDetails getVodDetails();

    String getId();
    String getTitle();
    String getName();
    String getPosterUrl();
    CTVViewingWindow getViewingWindowRange();

}
