package app.network

import android.os.Build

/**
 * The Wi-Fi manager (target) and connectivity manager (context) that WifiInfoMethodHandler reads: the
 * network role of the merged app.device.RequestDispatcher, moved out of it.
 */
class NetworkContext(val target: Any?, val context: Any?) {

    fun localIpAddress(): String? {
        // Android 12+ reads the active network's link addresses, older versions the Wi-Fi info
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val cm = context as android.net.ConnectivityManager?
            val nw = cm?.activeNetwork
            val props = cm?.getLinkProperties(nw)
            // Picks the first address whose text contains a dot, which skips IPv6 forms. The
            // result is null with no active network or no such address.
            props?.linkAddresses?.firstOrNull {
                it.address.hostAddress?.contains('.') == true
            }?.address?.hostAddress
        } else {
            val wm = target as android.net.wifi.WifiManager
            val info = wm.connectionInfo
            val ip = info.ipAddress
            if (ip != 0) ipToString(ip) else null
        }
    }

    companion object {
        @JvmStatic
        fun ipToString(i: Int): String {
            return String.format(
                "%d.%d.%d.%d",
                (i and 0xff),
                (i shr 8 and 0xff),
                (i shr 16 and 0xff),
                (i shr 24 and 0xff)
            )
        }
    }
}
