/*
 * Follow-up to a section refresh. It stores hasVideoSlice in playerCtrlStart and logs it with
 * firstFrameShow. Only then does it call checkPlayEnd with the captured player and channel
 * indexes, so the flag is already written when that call runs.
 */
package com.example.wys_player.internal

import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudTaskError_2_1(
    private val controller: WysCloudPlayerController,
    private val playerIndex: Int,
    private val channelIndex: Int,
) : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(hasVideoSlice: Boolean) {
        controller.playerCtrlStart = hasVideoSlice
        AppLogger.logDebug(
            controller.logTag,
            "oonCloudPlayError---hasVideoSlice:" + controller.playerCtrlStart + ", hasFrameRender:" + controller.firstFrameShow,
        )
        controller.checkPlayEnd(
            playerIndex,
            channelIndex,
        )
    }
}
