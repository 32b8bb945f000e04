package com.zenbezo.cellcomtvsdk.models;

/**
 * Studio entry of the audience-measurement config; the list is only returned.
 */
public class ChannelInfo {
}
