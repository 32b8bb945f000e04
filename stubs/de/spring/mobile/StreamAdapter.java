/*
 * Stand-in for de.spring.mobile.StreamAdapter of the audience-measurement SDK (not served by any
 * registry): what a tracked player tells the sensor. Only the members the code implements.
 */
package de.spring.mobile;

public interface StreamAdapter {

    Meta getMeta();

    int getPosition();

    int getDuration();

    int getWidth();

    int getHeight();

    boolean isCasting();

    interface Meta {

        String getPlayerName();

        String getPlayerVersion();

        int getScreenHeight();

        int getScreenWidth();
    }
}
