package app.outlined;

import com.sdk.common.datadefine.device.time.DeviceTimeFormat;

/**
 * Helpers of the app that R8 outlined into one class of the package kotlin.collections: reads the
 * time format number that devices and the cloud send, logs connection events, spaces out dialog
 * clicks and gives log tags.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** 0 is UTC, 1 the device's own time zone; any other number reads as UTC. */
    public static DeviceTimeFormat toDeviceTimeFormat(int format) {
        return format == 1 ? DeviceTimeFormat.DEV : DeviceTimeFormat.UTC;
    }

    /** Logs a change in the quality of a device's connection. */
    public static void logConnectQualityChanged(String devId) {
        logging2.AppLogger.logDebug("DevDownloadEngine", "onConnectQualityChanged devId = " + devId);
    }

    /** Logs that a device was disconnected. */
    public static void logDevDisconnected(String devId) {
        logging2.AppLogger.logDebug("DevDownloadEngine", "onDevDisConnect devId = " + devId);
    }

    /** Time of the last click that a dialog button let through; the dialogs' buttons share it. */
    public static long lastClickTime;

    /** Whether a click at now comes at least interval ms after the last click let through. */
    public static boolean isClickAllowed(long now, long last, long interval) {
        return now - last >= interval;
    }

    /** Log tag of an object: its class's simple name. */
    public static String logTag(Object obj) {
        return app.util.TagAndTextUtils.tagOf(obj);
    }
}
