package com.zenbezo.cellcomtvsdk.kaltura.models.responses;

import com.zenbezo.cellcomtvsdk.kaltura.models.responses.abs.AbsKalturaResponse;

/**
 * Reply of the Kaltura playback context request; the result holds the sources, messages and actions.
 */
public class AssetPlaybackContextResponse extends AbsKalturaResponse<AssetPlaybackContextResult> {
}
