/*
 * Stand-in for de.spring.mobile.SpringStreams of the audience-measurement SDK (not served by any
 * registry): the sensor keeps its settings and the streams it is given and sends nothing.
 */
package de.spring.mobile;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpringStreams {

    private final String mSite, mApplication;
    private final Context mContext;
    private final List<Stream> mStreams = new ArrayList<>();
    private int mTimeout = 10;
    private boolean mDebug, mOfflineMode, mTracking = true;

    private SpringStreams(String site, String application, Context context) {
        mSite = site;
        mApplication = application;
        mContext = context;
    }

    public static SpringStreams getInstance(String site, String application, Context context) {
        return new SpringStreams(site, application, context);
    }

    public Stream track(StreamAdapter adapter, Map<String, Object> properties) {
        Stream stream = new Stream(adapter, properties);
        mStreams.add(stream);
        return stream;
    }

    public void unload() {
        for (Stream stream : mStreams) {
            stream.stop();
        }
        mStreams.clear();
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setOfflineMode(boolean offlineMode) {
        mOfflineMode = offlineMode;
    }

    public boolean isOfflineMode() {
        return mOfflineMode;
    }

    public void setTracking(boolean tracking) {
        mTracking = tracking;
    }

    public boolean isTracking() {
        return mTracking;
    }
}
