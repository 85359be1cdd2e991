/*
 * Carries a device's login fields, each defaulting to an empty string or zero, typed as a
 * DeviceManagerListener.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.intf.DeviceManagerListener

class DeviceLoginInfo(
    val ip: String = "",
    val port: Int = 0,
    val snPlain: String = "",
    val devName: String = "",
    val userName: String = "",
    val password: String = ""
) : DeviceManagerListener
