/*
 * Immutable holder for a device's IP settings (mode, address, netmask, route, DNS, MAC) and
 * protocol flag, with fields exposed directly to Java.
 */
package com.zalvolio.searchdevice.bean

data class IpConfigBean(
    @JvmField val ipMode: Byte,
    @JvmField val password: String,
    @JvmField val ipAddress: String,
    @JvmField val netmask: String,
    @JvmField val route: String,
    @JvmField val macAddress: String,
    @JvmField val deviceType: Int,
    @JvmField val isNewProtocol: Boolean,
    @JvmField val dns1Server: String,
    @JvmField val dns2Server: String
) {

}
