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
            val connectivityManager = context as android.net.ConnectivityManager?
            val network = connectivityManager?.activeNetwork
            val props = connectivityManager?.getLinkProperties(network)
            // Picks the first address whose text contains a dot, which skips IPv6 forms. The
            // result is null with no active network or no such address.
            props?.linkAddresses?.firstOrNull {
                it.address.hostAddress?.contains('.') == true
            }?.address?.hostAddress
        } else {
            val wifiManager = target as android.net.wifi.WifiManager
            val info = wifiManager.connectionInfo
            val ip = info.ipAddress
            if (ip != 0) ipToString(ip) else null
        }
    }

    companion object {
        @JvmStatic
        fun ipToString(ip: Int): String {
            return String.format(
                "%d.%d.%d.%d",
                (ip and 0xff),
                (ip shr 8 and 0xff),
                (ip shr 16 and 0xff),
                (ip shr 24 and 0xff)
            )
        }
    }
}
