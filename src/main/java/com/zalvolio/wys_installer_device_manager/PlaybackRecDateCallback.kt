/*
 * Parses the bytes of a record-date reply into a list of year/month/day maps and passes them, with
 * the code, to resumeWithMap.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.RecordDateInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

// 获取有录像的日期列表
internal class PlaybackRecDateCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, ByteArray?, Int) -> Unit {
    override fun invoke(code: Int, data: ByteArray?, dataSize: Int) = StartupUtils.resumeWithMap(mutableMapOf<String, Any?>().also {
        it["errorCode"]= code
        // If data is null, the code is not success, or the size is zero or less, the map carries
        // only errorCode and no dataList key.
        if (data == null || code != DeviceErrorCode.ERRCODE_SUCCESS_200.code || dataSize <= 0) return@also
        val dateInfo = RecordDateInfo.deserializeList(data, dataSize)

        it["dataList"] = dateInfo.map { data ->
            mutableMapOf<String, Any?>().also {
                it["year"] = data.year
                it["month"] = data.month
                it["day"] = data.day
            }
        }
    }, callback)
}
