/*
 * Error path for a cloud task. It logs the raw code and converts it with
 * DeviceErrorCodes.fromCode, once for errorPlayback and again for the controller's error handler.
 * Unlike the open-time callbacks, it calls no result callback, so the caller gets no -1 from here.
 */
package com.example.wys_player.internal

import app.device.lookup.DeviceErrorCodes
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudTaskError_3(
    private val controller: WysCloudPlayerController,
    private val dwErrCode: Int,
    private val playerIndex: Int,
    private val devId: String,
    private val channelIndex: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        AppLogger.logDebug(controller.logTag, "onCloudPlayError---onError: " + dwErrCode)
        controller.playerCtrl.errorPlayback(
            playerIndex,
            DeviceErrorCodes.fromCode(dwErrCode),
        )
        controller.onPlayerCtrlError(
            playerIndex,
            devId,
            channelIndex,
            DeviceErrorCodes.fromCode(dwErrCode),
        )
    }
}
