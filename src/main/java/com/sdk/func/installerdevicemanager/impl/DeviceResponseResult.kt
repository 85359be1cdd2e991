package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceType

/**
 * One answer of a device asked through DeviceOperater: the device's error code, its type where the
 * question tells it, and what it answered.
 */
class DeviceResponseResult<T>(val code: Int, val deviceType: DeviceType? = null, val content: T? = null)
