package com.zenbezo.cellcomtvsdk.models.responses;

/**
 * Reply of the external (Netflix) report; no member is read.
 */
public class CTVExternalReportResponse {
}
