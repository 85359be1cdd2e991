/*
 * Pairs an error code with an optional device type and untyped payload.
 */
package com.sdk.devicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceType

internal data class DeviceRespData(
    val errorCode: Int,
    val deviceType: DeviceType? = null,
    val data: Any? = null
)
