/*
 * Holds one Wi-Fi network's SSID, password and connected flag.
 */
package com.zalvolio.searchdevice.distribute_wifi

data class WifiItem(var ssid: String = "", var password: String = "", var connected: Boolean = false)
