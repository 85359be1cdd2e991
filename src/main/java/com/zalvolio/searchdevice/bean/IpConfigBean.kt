package com.zalvolio.searchdevice.bean

/**
 * Plain value holder: ipMode is a single byte, and every address is kept as a string.
 */
data class IpConfigBean(
    val ipMode: Byte,
    val password: String,
    val ipAddress: String,
    val netmask: String,
    val route: String,
    val macAddress: String,
    val deviceType: Int,
    val isNewProtocol: Boolean,
    val dns1Server: String,
    val dns2Server: String
) {

}
