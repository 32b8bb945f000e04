/*
 * Base activity that shares one SpringStreams sensor across all live instances of its subclasses
 * and keeps at most one tracked Stream per activity. onCreate lazily creates the sensor and counts
 * instances; onDestroy decrements the count and unloads the sensor once it drops to zero. track
 * replaces any running stream, and onStop stops it. The sensor accessors dereference the shared
 * sensor directly, so they only work after onCreate has created it.
 */
package com.norrira.cellcomtv.kantar_sdk;

import android.os.Bundle;
import android.util.Log;

import com.norrira.cellcomtv.activities.BaseActivity;

import de.spring.mobile.SpringStreams;
import de.spring.mobile.Stream;
import de.spring.mobile.StreamAdapter;

import java.util.Map;

public abstract class CTVSpringStreamsActivity extends BaseActivity {

	private static final String TAG = CTVSpringStreamsActivity.class.getSimpleName();
	/**
	 * Static, so every subclass instance reports through the same sensor.
	 */
	private static SpringStreams sensor;
	/**
	 * Live-instance count deciding when the shared sensor can be unloaded.
	 */
	private static int instances = 0;
	private Stream stream;
	private static String APP_NAME = "YOUR_APP_NAME";
	private static String SITE_NAME = "YOUR_SITE_NAME";

	/**
	 * Creates the sensor only if none exists yet, so later activities reuse the first one.
	 */
	private void init() {
		if (sensor == null) {
			if (getApplicationContext() != null) {
				sensor = SpringStreams.getInstance("YOUR_SITE.2cnt.net", APP_NAME, getApplicationContext());
			} else {
				Log.e(TAG, "getApplicationContext() returns NULL");
			}
		}
	}

	public Stream getStream() {
		return stream;
	}

	/**
	 * Five is the smallest accepted value: 4 throws, 5 is passed on to the sensor.
	 */
	public void setTimeout(int timeoutInSeconds) {
		if (timeoutInSeconds < 5) {
			throw new IllegalArgumentException("timeout less than 5 seconds.");
		}
		sensor.setTimeout(timeoutInSeconds);
	}

	public int getTimeout() {
		return sensor.getTimeout();
	}

	public void setSensorDebug(boolean debug) {
		sensor.setDebug(debug);
	}

	public void setOfflineMode(boolean offlineMode) {
		sensor.setOfflineMode(offlineMode);
	}

	public boolean isOfflineMode() {
		return sensor.isOfflineMode();
	}

	public boolean isSensorDebug() {
		return sensor.isDebug();
	}

	public void setTracking(boolean tracking) {
		sensor.setTracking(tracking);
	}

	public boolean isTracking() {
		return sensor.isTracking();
	}

	/**
	 * Stops and drops the previous stream first, so only one stream per activity is measured at a
	 * time.
	 */
	public void track(
			StreamAdapter adapter, Map<String, Object> property) {

		if (stream != null) {
			stream.stop();
			stream = null;
		}
		stream = sensor.track(adapter, property);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		init();
		// Incremented even when init could not create the sensor, keeping it paired with the
		// decrement in onDestroy.
		instances++;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		if (stream != null) {
			stream.stop();
			stream = null;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		instances--;
		// Only the last remaining instance unloads the sensor; with two activities alive, the
		// first onDestroy leaves it loaded.
		if (instances <= 0) {
			sensor.unload();
			sensor = null;
			stream = null;
		}
		super.onDestroy();
	}
}
