/*
 * Handles the no-data failure of a cloud playback request. It marks the player's playback as
 * errored with ERRCODE_NO_DATA_603 and gives the controller's error handler the same code.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlin.jvm.internal.Lambda

internal class WysCloudPlayerController_cloudPlayback_2(
    private val controller: WysCloudPlayerController,
    private val playerIndex: Long,
    private val devId: String,
    private val channelIndex: Long,
    private val callback: (Int) -> Unit,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        controller.playerCtrl.errorPlayback(
            playerIndex.toInt(),
            DeviceErrorCode.ERRCODE_NO_DATA_603,
        )
        controller.onPlayerCtrlError(
            playerIndex.toInt(),
            devId,
            channelIndex.toInt(),
            DeviceErrorCode.ERRCODE_NO_DATA_603,
        )
        // -1 keeps this result apart from the 0 and -2 that the stream-open callback returns.
        callback(-1)
    }
}
