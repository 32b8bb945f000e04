/*
 * Moves accessibility focus to a view by sending focus and text-changed events from the view, plus
 * one built focus event through the AccessibilityManager, then requesting focus on the view.
 */
package com.norrira.cellcomtv.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils {

    private static final String TAG = "AccessibilityUtils";

    /**
     * Returns false without doing anything when either argument is null or accessibility is turned
     * off; otherwise sends the events, requests focus and returns true.
     */
    public static boolean requestFocus(Context context, View view) {
        if(context == null || view == null) {
            return false;
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!accessibilityManager.isEnabled()) {
            return false;
        }

        Log.d(TAG, "requestFocus for: " + view.getId());

        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);

        // The event names the context's class and package so the accessibility service can
        // attribute it to this screen.
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        accessibilityEvent.setSource(view);
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        accessibilityEvent.setClassName(context.getClass().getName());
        accessibilityEvent.setPackageName(context.getPackageName());
        accessibilityManager.sendAccessibilityEvent(accessibilityEvent);

        // Focus is requested in touch mode first, then normally.
        view.requestFocusFromTouch();
        view.requestFocus();

        return true;
    }

}
