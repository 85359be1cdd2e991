/*
 * Device check result; errorCode must be given, while type and config default to null.
 */
package com.sdk.devicemanager.net.rpyBean

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

data class CheckDeviceRpy(
    val errorCode: Int,
    val deviceType: DeviceType? = null,
    val deviceConfig: DeviceConfigInfo? = null
)
