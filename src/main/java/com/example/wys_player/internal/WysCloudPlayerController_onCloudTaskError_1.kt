/*
 * On a task error, refreshes video for the failing dwTaskId rather than currentViewIndex. The
 * Boolean result is dropped, and nothing runs without cloudBizHandler.
 */
package com.example.wys_player.internal

import support.refreshVideo
import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudTaskError_1(
    private val controller: WysCloudPlayerController,
    private val dwTaskId: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        AppLogger.logDebug(controller.logTag, "onCloudPlayError: onGetMoreSection")
        controller.cloudBizHandler?.refreshVideo(
            dwTaskId,
            resultCallback = WysCloudPlayerController_onCloudTaskError_1_1,
        )
    }
}
