/*
 * Mutable static settings shared across the SDK: app id, client key, base URL and channel start
 * empty and are read each time a request is built, so the host sets them first, as GameActivity
 * does in onCreate.
 */
package com.belnotra.sysdk.common.java;

import android.content.res.Resources;

public class SdkConstants {
    public static String APP_ID = "";
    public static String CLIENT_KEY = "";
    public static String BASE_URL = "";
    private static String channelId = "";

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        SdkConstants.channelId = channelId;
    }

    /**
     * Pixel width of the whole display from system resources, not of any one window.
     */
    public static int getScreenWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
