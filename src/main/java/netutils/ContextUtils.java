package netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Network state of the phone, as the cloud SDK checks it before each request.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * True when the active network can reach the internet. A null context counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Name of the Wi-Fi network the phone is joined to, without the quotes Android adds; empty
     * when it is not on Wi-Fi or the name is hidden.
     */
    public static String getSSID(Context context) {
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }
}
