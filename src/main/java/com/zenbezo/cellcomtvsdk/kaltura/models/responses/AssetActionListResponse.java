package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResponse;

/**
 * Reply of the Kaltura asset list action; the result holds the media assets found.
 */
public class AssetActionListResponse extends AbsKalturaResponse<AssetActionListResult> {
}
