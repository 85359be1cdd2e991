package com.sdk.devicemanager.intf

/** The device manager's result callbacks: an error code, then the data that came with it. */
typealias ResultCallback = (Int) -> Unit

typealias ResultCallback2 = (Int, Any?) -> Unit

/** Error code, device id and device type of an added device. */
typealias AddDeviceIpCallback = (Int, String, Int) -> Unit

/** Error code, device id, device type and the extra data of a device added by security code. */
typealias AddDeviceSecurityCodeCallback = (Int, String, Int, String) -> Unit
