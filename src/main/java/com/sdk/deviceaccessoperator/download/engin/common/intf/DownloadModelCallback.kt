package com.sdk.deviceaccessoperator.download.engin.common.intf

import callbacks.AddDeviceIpCallback
import time.DeviceTimeRange

/**
 * 下载器的相关接口
 */
interface DownloadModelCallback {
    /**
     * 请求录像列表的接口
     * @param deviceSn 请求录像的设备SN号
     * @param chlIndex 通道号
     * @param deviceTimeRange 时间条件
     */
    fun requestVideoList(
        deviceSn: String,
        storageId: String = "",
        chlIndex: Int,
        deviceTimeRange: DeviceTimeRange,
        id: String = "",
        lastId: String = "",
        block: AddDeviceIpCallback
    )
}
