package com.zenbezo.cellcomtvsdk.models.volume_response;

/**
 * One entry of the favorites list (no reader uses its fields yet).
 */
public class CTVMusicContentType {
}
