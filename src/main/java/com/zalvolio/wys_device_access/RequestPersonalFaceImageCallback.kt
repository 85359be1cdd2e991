/*
 * Answers a personal face image query by passing the picture path from DeviceImageData straight to
 * the stored ResultCallback, without building a map.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询个人信息人脸图片地址回调
 */
internal class RequestPersonalFaceImageCallback(val callback: ResultCallback) : ResultCallback2 {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val errorCode = (p1 as Number).toInt()
        // A null p2 or a missing picData or picPath all give an empty string, and every case is
        // reported as success.
        if (p2 != null) {
            val imageData = p2 as DeviceImageData
            val picPath = imageData.picData?.picPath ?: ""
            callback(Result.success(picPath))
        } else {
            callback(Result.success(""))
        }
        return Unit
    }
}
