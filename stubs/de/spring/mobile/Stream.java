/*
 * Stand-in for de.spring.mobile.Stream of the audience-measurement SDK (not served by any
 * registry): one tracked stream; it keeps its adapter and properties and sends nothing.
 */
package de.spring.mobile;

import java.util.Map;

public class Stream {

    private final StreamAdapter mAdapter;
    private final Map<String, Object> mProperties;
    private boolean mStopped;

    Stream(StreamAdapter adapter, Map<String, Object> properties) {
        mAdapter = adapter;
        mProperties = properties;
    }

    public void stop() {
        mStopped = true;
    }
}
