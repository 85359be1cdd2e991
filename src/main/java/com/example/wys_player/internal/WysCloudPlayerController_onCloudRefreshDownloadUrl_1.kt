package com.example.wys_player.internal

import support.refreshVideo
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudRefreshDownloadUrl_1(
    private val controller: WysCloudPlayerController,
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Refreshes in VRM_CurrentVideo mode by activeViewIndex, which holds the task id stored when playback
     * opened. Does nothing when cloudBizHandler is null.
     */
    override fun invoke() {
        AppLogger.logDebug(controller.logTag, "onCloudRefreshDownloadUrl: onRefreshSection")
        controller.cloudBizHandler?.refreshVideo(
            controller.currentViewIndex,
            VideoRefreshMode.VRM_CurrentVideo,
            resultCallback = WysCloudPlayerController_onCloudRefreshDownloadUrl_1_1,
        )
    }
}
