package netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the phone, as the cloud SDK checks it before each request.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * True when there is an active network and it is connected. A null context counts as not
     * connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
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
