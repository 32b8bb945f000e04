package com.zenbezo.cellcomtvsdk.models;

/**
 * Header object of a virtual category; only carried with the category.
 */
public class CTVHeader {
}
