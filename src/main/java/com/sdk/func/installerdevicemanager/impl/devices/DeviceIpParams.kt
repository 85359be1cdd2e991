/*
 * Groups IP, port, serial, name, login and site values into one DeviceFilter.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.func.installerdevicemanager.intf.DeviceFilter

/**
 * All fields default to empty strings or port zero.
 */
class DeviceIpParams(
    val ip: String = "",
    val port: Int = 0,
    val snPlain: String = "",
    val devName: String = "",
    val userName: String = "",
    val password: String = "",
    val siteId: String = "",
) : DeviceFilter
