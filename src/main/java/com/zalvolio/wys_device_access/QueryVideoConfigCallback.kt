/*
 * Turns a stream configuration query reply into a map of errorCode and a data map. The data map
 * copies the current stream type, resolution, bit rate type, frame rate, maximum bit rate and
 * encode type, along with their selection lists and the resolution to frame rate map. The result
 * goes to StartupUtils.resumeWithMap with the stored callback.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询音视频码流结果回调
 */
internal class QueryVideoConfigCallback(val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val errorCode = (p1 as Number).toInt()
        // p2 is cast as non-null, so a null reply throws here and the callback is never reached.
        // When the cast succeeds, data is always present.
        val streamInfo = p2 as FlutterStreamConfig

        StartupUtils.resumeWithMap(
            hashMapOf<String, Any>(
                "errorCode" to errorCode,
                "data" to hashMapOf<String, Any>(
                    "streamType" to streamInfo.streamType,
                    "resolution" to streamInfo.resolution,
                    "bitRateType" to streamInfo.bitRateType,
                    "frameRate" to streamInfo.frameRate,
                    "maxBitRate" to streamInfo.maxBitRate,
                    "encodeType" to streamInfo.encodeType,
                    "resolutionSelections" to streamInfo.resolutionSelections,
                    "resolutionFrameRateMap" to streamInfo.resolutionFrameRateMap,
                    "bitRateTypeSelections" to streamInfo.bitRateTypeSelections,
                    "maxBitRateSelections" to streamInfo.maxBitRateSelections,
                    "encodeTypeSelections" to streamInfo.encodeTypeSelections,
                )
            ),
            callback
        )
        return Unit
    }
}
