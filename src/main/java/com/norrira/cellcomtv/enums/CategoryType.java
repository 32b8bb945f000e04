/*
 * Five fixed category kinds, from HOME through NPVR, compared by identity.
 */
package com.norrira.cellcomtv.enums;

public enum CategoryType {
    HOME, SETTINGS, CHANNELS, TOP_LEVEL_CATEGORY,NPVR;
}
