package com.sdk.devicemanager.bean

/**
 * 设备添加 Response
 * @param deviceId 设备id
 * @param deviceType 设备类型
 * @param extendData 扩展字段
 */
data class AddDeviceResp(var deviceId: String = "",
                         var deviceType: Int = 0,
                         var extendData: String = "")
