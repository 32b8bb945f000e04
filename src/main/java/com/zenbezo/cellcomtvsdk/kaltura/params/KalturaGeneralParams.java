package com.zenbezo.cellcomtvsdk.kaltura.params;

/**
 * What the Kaltura serveByDevice request says about this client: its application name and
 * platform. One subclass per client kind.
 */
public abstract class KalturaGeneralParams {

    private final String mApplicationName;
    private final String mPlatform;

    protected KalturaGeneralParams(String applicationName, String platform) {
        mApplicationName = applicationName;
        mPlatform = platform;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getPlatform() {
        return mPlatform;
    }
}
