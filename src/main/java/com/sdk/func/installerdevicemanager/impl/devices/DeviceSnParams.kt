/*
 * Groups serial, code, name and site into a DeviceFilter, and all four are required.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.func.installerdevicemanager.intf.DeviceFilter

class DeviceSnParams(
    val snPlain: String,
    val code: String,
    val devName: String,
    val siteId: String
) : DeviceFilter
