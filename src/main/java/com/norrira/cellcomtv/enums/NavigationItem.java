/*
 * Navigation entries; HOME is the only value defined here.
 */
package com.norrira.cellcomtv.enums;

public enum NavigationItem {
    HOME
}
