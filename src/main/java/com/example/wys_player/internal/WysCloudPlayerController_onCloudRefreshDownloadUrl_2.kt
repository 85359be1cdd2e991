/*
 * Error fallback for a download-URL refresh. It logs, then gives the task an empty JSON array
 * through RefreshDownloadUrl. It is skipped when storageSdk is null.
 */
package com.example.wys_player.internal

import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudRefreshDownloadUrl_2(
    private val controller: WysCloudPlayerController,
    private val taskId: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        AppLogger.logDebug(controller.logTag, "onCloudRefreshDownloadUrl: onError")
        controller.playerCtrl.storageSdk?.RefreshDownloadUrl(taskId, "[]")
    }
}
