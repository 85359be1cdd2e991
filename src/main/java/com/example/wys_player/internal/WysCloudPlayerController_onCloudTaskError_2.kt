/*
 * Handles the end of a section while a task is in error. If no more sections are needed, it clears
 * playerCtrlStart and calls checkPlayEnd. Otherwise it asks cloudBizHandler to refresh the task,
 * and the follow-up callback decides playerCtrlStart before running checkPlayEnd. When more is
 * needed but there is no handler, nothing happens, so checkPlayEnd is not reached.
 */
package com.example.wys_player.internal

import support.refreshVideo
import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudTaskError_2(
    private val controller: WysCloudPlayerController,
    private val playerIndex: Int,
    private val channelIndex: Int,
    private val dwTaskId: Int,
) : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(needMoreSection: Boolean) {
        AppLogger.logDebug(controller.logTag, "onCloudPlayError: onSectionEnd, needMore:" + needMoreSection)
        if (!needMoreSection) {
            controller.playerCtrlStart = false
            controller.checkPlayEnd(
                playerIndex,
                channelIndex,
            )
        } else {
            controller.cloudBizHandler?.refreshVideo(
                dwTaskId,
                resultCallback = WysCloudPlayerController_onCloudTaskError_2_1(
                    controller,
                    playerIndex,
                    channelIndex,
                ),
            )
        }
    }
}
