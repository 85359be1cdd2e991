/*
 * VideoConfigCallback uses this as its fallback when the first bit stream query fails for stream
 * type 1. It fills the existing flutterStreamConfig for chlIndex only from a successful
 * NVRBitStreamConfig reply.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.BitStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig

internal class NvrEncodeInfoCallback(
    private val flutterStreamConfig: FlutterStreamConfig,
    private val chlIndex: Int,
    private val onComplete: (Int, FlutterStreamConfig) -> Unit,
) : (Int, BitStreamConfig?) -> Unit {


    override fun invoke(initErrCode: Int, config: BitStreamConfig?) {
        // A failure, or an IPC config, leaves flutterStreamConfig exactly as it was built.
        if (initErrCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code && config is NVRBitStreamConfig) {
            flutterStreamConfig.fromNVRBitStreamConfig(chlIndex, config)
        }

        // Called in every case, with this reply's code rather than the earlier failure code.
        onComplete.invoke(initErrCode, flutterStreamConfig)

    }
}
