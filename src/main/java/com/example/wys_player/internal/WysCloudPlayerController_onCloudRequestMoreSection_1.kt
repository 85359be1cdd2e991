/*
 * Asks for more sections by refreshing video with controller.currentViewIndex, the task id stored
 * at open. The taskId argument is unused, and nothing happens without cloudBizHandler.
 */
package com.example.wys_player.internal

import support.refreshVideo
import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudRequestMoreSection_1(
    private val controller: WysCloudPlayerController,
) : Lambda<Unit>(1), (Int?) -> Unit {

    override fun invoke(taskId: Int?) {
        AppLogger.logDebug(controller.logTag, "onCloudRequestMoreSection: onGetMoreSection")
        controller.cloudBizHandler?.refreshVideo(
            controller.currentViewIndex,
            resultCallback = WysCloudPlayerController_onCloudRequestMoreSection_1_1,
        )
    }
}
