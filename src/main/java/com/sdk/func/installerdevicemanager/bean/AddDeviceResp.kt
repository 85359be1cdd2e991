/*
 * Holds the device id, type and extra fields returned when a device is added.
 */
package com.sdk.func.installerdevicemanager.bean

data class AddDeviceResp(
    var deviceId: String = "",
    var deviceType: Int = 0,
    var extendData: Map<String, Any> = mapOf())
