/*
 * Passes the picture path from the device image data to the callback as a successful Result, using
 * an empty string when data, picData or picPath is null.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData

class RequestSmartTargetSnapTargetImageCallback(private val callback: (Result<String>) -> Unit) :
    (Int, DeviceImageData?) -> Unit {
    override fun invoke(code:Int, data: DeviceImageData?) {
        val result = Result.success(data?.picData?.picPath ?: "")
        callback.invoke(result)
    }
}
