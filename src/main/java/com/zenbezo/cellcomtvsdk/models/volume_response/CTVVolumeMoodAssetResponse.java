package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * The mood items of a promotion package (no reader uses its fields yet).
 */
public class CTVVolumeMoodAssetResponse {
}
