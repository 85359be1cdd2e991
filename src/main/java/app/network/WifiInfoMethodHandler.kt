/*
 * Answers Flutter method-channel calls for details of the current Wi-Fi connection. Name and BSSID
 * come from WifiManager, and the gateway comes from DHCP info or link properties depending on the
 * Android version. The IPv6 address, subnet mask and broadcast address are found by locating the
 * network interface that owns the IPv4 address from networkContext and scanning its interface
 * addresses. Unknown method names are answered with notImplemented.
 */
package app.network

import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

/**
 * Wi-Fi 信息方法处理器。
 */
class WifiInfoMethodHandler(
    val networkContext: NetworkContext,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "wifiName" -> {
                // target is cast directly, so it must hold a WifiManager for this call to succeed.
                val manager = networkContext.target as WifiManager
                val wifiInfo: WifiInfo = manager.connectionInfo
                // The SSID is passed on exactly as WifiInfo reports it, with no quote stripping.
                result.success(wifiInfo.ssid)
            }
            "wifiBSSID" -> {
                val manager = networkContext.target as WifiManager
                val wifiInfo: WifiInfo = manager.connectionInfo
                result.success(wifiInfo.bssid)
            }
            "wifiIPAddress" -> result.success(networkContext.localIpAddress())
            "wifiGatewayAddress" -> {
                // Below Android 12 the deprecated DhcpInfo gateway integer is turned into dotted
                // text by NetworkContext.ipToString; newer versions report the DHCP server address
                // of the active network instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    val manager = networkContext.target as WifiManager
                    @Suppress("DEPRECATION")
                    val gateway = manager.dhcpInfo?.gateway
                    result.success(gateway?.let { NetworkContext.ipToString(it) })
                } else {
                    val connectivity = networkContext.context as ConnectivityManager?
                    val linkProperties = connectivity?.getLinkProperties(connectivity.activeNetwork)
                    result.success(linkProperties?.dhcpServerAddress?.hostAddress)
                }
            }
            "wifiIPv6Address" -> {
                // Every address lookup starts from the interface carrying the local IPv4 address,
                // so these results describe that one interface only.
                val localAddress = NetworkInterface.getByInetAddress(
                    InetAddress.getByName(networkContext.localIpAddress()),
                )
                var ipv6: String? = null
                val addresses = localAddress.interfaceAddresses
                for (nif in addresses) {
                    val inetAddress = nif.address
                    if (inetAddress.isLoopbackAddress) continue
                    if (inetAddress is Inet6Address) {
                        val hostAddress = inetAddress.hostAddress
                        if (hostAddress != null) {
                            // 去掉作用域后缀（如 %wlan0）
                            ipv6 = hostAddress.split("%")[0]
                            break
                        }
                    }
                }
                // Null when the interface has no non-loopback IPv6 address.
                result.success(ipv6)
            }
            "wifiSubmask" -> {
                var mask = ""
                val localAddress = NetworkInterface.getByInetAddress(
                    InetAddress.getByName(networkContext.localIpAddress()),
                )
                val addresses = localAddress.interfaceAddresses
                for (nif in addresses) {
                    val inetAddress = nif.address
                    if (inetAddress.isLoopbackAddress) continue
                    if (inetAddress is Inet4Address) {
                        val prefixLength: Short = nif.networkPrefixLength
                        // 算术右移，从最高位起填充 prefixLength 个 1
                        var curMask = Int.MIN_VALUE
                        // Worked example: prefix 24 shifts Int.MIN_VALUE (only the top bit set) 23
                        // times, giving 0xFFFFFF00, which the octet split below writes as
                        // 255.255.255.0.
                        for (j in 0 until (prefixLength.toInt() - 1)) {
                            curMask = curMask shr 1
                        }
                        // Each octet is taken by shifting and masking with 0xFF, so a numeric
                        // dotted string is built and parsed back without any name lookup.
                        val maskAddress: InetAddress? = InetAddress.getByName(
                            "${curMask shr 24 and 0xFF}.${curMask shr 16 and 0xFF}.${curMask shr 8 and 0xFF}.${curMask and 0xFF}",
                        )
                        if (maskAddress != null) {
                            mask = maskAddress.hostAddress
                            break
                        }
                    }
                }
                // Unlike the other address calls, this answers an empty string rather than null
                // when no IPv4 address is found.
                result.success(mask)
            }
            "wifiBroadcast" -> {
                val localAddress = NetworkInterface.getByInetAddress(
                    InetAddress.getByName(networkContext.localIpAddress()),
                )
                var broadcast: String? = null
                val addresses = localAddress.interfaceAddresses
                for (nif in addresses) {
                    val inetAddress = nif.address
                    if (inetAddress.isLoopbackAddress) continue
                    // Java gives a broadcast address only for IPv4 entries, so IPv6 addresses fall
                    // through and the first IPv4 broadcast wins.
                    val bAddr = nif.broadcast
                    if (bAddr != null) {
                        broadcast = bAddr.hostAddress
                        break
                    }
                }
                result.success(broadcast)
            }
            else -> result.notImplemented()
        }
    }
}
