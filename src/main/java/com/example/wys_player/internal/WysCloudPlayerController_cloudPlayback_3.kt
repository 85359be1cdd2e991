/*
 * Result callback that acts only on failure. Any code other than the code of ERRCODE_SUCCESS_200
 * marks playback as errored with ERRCODE_NET_CONNERROR_604, reports that to the controller and
 * calls callback with -1. On success nothing runs, and callback is not called from here.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlin.jvm.internal.Lambda

internal class WysCloudPlayerController_cloudPlayback_3(
    private val controller: WysCloudPlayerController,
    private val playerIndex: Long,
    private val devId: String,
    private val channelIndex: Long,
    private val callback: (Int) -> Unit,
) : Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(errorCode: Int) {
        // The incoming code itself is not passed on: a 603, for example, is still reported as 604.
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            controller.playerCtrl.errorPlayback(
                playerIndex.toInt(),
                DeviceErrorCode.ERRCODE_NET_CONNERROR_604,
            )
            controller.onPlayerCtrlError(
                playerIndex.toInt(),
                devId,
                channelIndex.toInt(),
                DeviceErrorCode.ERRCODE_NET_CONNERROR_604,
            )
            callback(-1)
        }
    }
}
