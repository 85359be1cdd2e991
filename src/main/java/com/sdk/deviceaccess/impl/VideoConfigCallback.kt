/*
 * Builds a FlutterStreamConfig for streamType from a first bit stream reply, then usually sends a
 * second BitStreamConfigTask to fill it further. On success, an IPC config is copied and cached
 * per device, while an NVR config is copied for chlIndex only when streamType is 2.
 * VideoConfigSuccessCallback then handles the second reply. On failure, stream type 1 tries again
 * through NvrEncodeInfoCallback, and other types report the failure with the config as
 * constructed.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.BitStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.IPCBitStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.NVRBitStreamConfig
import pridemex.stream.BitStreamConfigTask

internal class VideoConfigCallback(
    private val streamType: Int,
    private val configImpl: DeviceConfigImpl,
    private val chlIndex: Int,
    private val onComplete: (Int, FlutterStreamConfig) -> Unit,
) : (Int, BitStreamConfig?) -> Unit {

    override fun invoke(errorCode: Int, config: BitStreamConfig?) {
        // A new config is made for each reply; failure paths pass it on without filling it.
        val flutterStreamConfig = FlutterStreamConfig(streamType)
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val deviceId = configImpl.deviceId
            when (config) {
                is IPCBitStreamConfig -> {
                    flutterStreamConfig.fromIPCBitStreamConfig(config)
                    // Only IPC configs are cached by deviceId; NVR replies are never cached here.
                    FlutterStreamConfig.cacheIPCBitStreamConfig(deviceId, config)
                }
                is NVRBitStreamConfig -> {
                    // Example: with streamType 2 the NVR data for chlIndex is copied now, while
                    // with streamType 1 it is left for the second reply.
                    if (streamType == 2) {
                        flutterStreamConfig.fromNVRBitStreamConfig(chlIndex, config)
                    }
                }
                else -> {}
            }

            // errorCode is always 200 on this branch, so VideoConfigSuccessCallback reports 200
            // whatever code the second reply returns.
            BitStreamConfigTask(
                VideoConfigSuccessCallback(
                    flutterStreamConfig,
                    streamType,
                    chlIndex,
                    onComplete,
                    errorCode
                )
            ).apply {
                configImpl.cmdController.sendCmd(deviceId, this)
            }

        } else {
            if (streamType == 1) {
                BitStreamConfigTask(NvrEncodeInfoCallback(flutterStreamConfig, chlIndex, onComplete))
                    .apply {
                        configImpl.cmdController.sendCmd(configImpl.deviceId, this)
                    }
            } else {
                // Any streamType other than 1 receives the failure code and the unfilled config.
                onComplete.invoke(errorCode, flutterStreamConfig)
            }
        }
    }
}
