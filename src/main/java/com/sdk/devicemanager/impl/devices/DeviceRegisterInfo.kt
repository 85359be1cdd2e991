/*
 * Holds a device's plain sn, code and name, typed as a DeviceManagerListener.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.intf.DeviceManagerListener

class DeviceRegisterInfo(
    val snPlain: String,
    val code: String,
    val devName: String
) : DeviceManagerListener
