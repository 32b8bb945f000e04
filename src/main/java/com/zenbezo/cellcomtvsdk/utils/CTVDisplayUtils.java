/*
 * Reports whether some decoder on the device can handle 3840 by 2160 HEVC video. It computes the
 * answer once, when the class loads, by scanning the platform codec list.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class CTVDisplayUtils {

    /**
     * Evaluated during class initialization, so the codec scan runs only once per process.
     */
    private static final boolean sDeviceSupport4k = isCurrentDeviceSupport4K();

    public static boolean isDeviceSupport4k() {
        return sDeviceSupport4k;
    }

    private static boolean isCurrentDeviceSupport4K() {
        return isDeviceSupportResolution(3840, 2160, "video/hevc");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isDeviceSupportResolution(int width, int height, String mimeType) {
        boolean isDeviceSupportResolution = false;

        int count = MediaCodecList.getCodecCount();

        // A codec counts when any of its supported types contains the MIME string and its video
        // capabilities accept the size; break leaves only the inner loop, but the flag stays true.
        for (int i = 0; i < count; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.contains(mimeType)) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(type);

                    MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                    if (videoCapabilities.isSizeSupported(width, height)) {
                        isDeviceSupportResolution = true;
                        break;
                    }
                }
            }
        }

        return isDeviceSupportResolution;
    }
}
