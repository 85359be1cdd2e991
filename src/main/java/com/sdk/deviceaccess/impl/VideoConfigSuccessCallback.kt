/*
 * Handles the second bit stream reply sent by VideoConfigCallback. On 200 it merges an IPC config
 * into the shared flutterStreamConfig, or an NVR config for chlIndex when streamType is 1. It then
 * reports the merged config.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.BitStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.IPCBitStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig

internal class VideoConfigSuccessCallback(
    private val flutterStreamConfig: FlutterStreamConfig,
    private val streamType: Int,
    private val chlIndex: Int,
    private val onComplete: (Int, FlutterStreamConfig) -> Unit,
    private val errorCode: Int,
) : (Int, BitStreamConfig?) -> Unit {

    override fun invoke(initErrCode: Int, config: BitStreamConfig?) {
        if (initErrCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            when (config) {
                is IPCBitStreamConfig -> {
                    flutterStreamConfig.fromIPCBitStreamConfig(config)
                }
                is NVRBitStreamConfig -> {
                    if (streamType == 1) {
                        flutterStreamConfig.fromNVRBitStreamConfig(chlIndex, config)
                    }
                }
                else -> {}
            }
        }
        // The stored errorCode wins when it is 200, and from VideoConfigCallback it always is. For
        // example, a second reply of 500 still reports 200, with whatever the first reply filled
        // in; initErrCode is reported only when the stored errorCode is not 200.
        onComplete.invoke(
            if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) errorCode else initErrCode,
            flutterStreamConfig
        )
    }
}
