package com.zenbezo.cellcomtvsdk.models;

/**
 * One day of the past-week programme list; only collected by the fetch thread.
 */
public class CTVPastWeekDayItem {
}
