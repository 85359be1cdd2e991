package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceType

/**
 * 设备接收数据处理的返回数据
 */
internal data class DeviceRespData(
    val errorCode: Int,
    val deviceType: DeviceType? = null,
    val data: Any? = null
)
