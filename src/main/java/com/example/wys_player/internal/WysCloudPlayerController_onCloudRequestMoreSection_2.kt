/*
 * Error fallback for a more-section request. It logs and appends an empty JSON array to the task
 * through PlayAppend when storageSdk is present.
 */
package com.example.wys_player.internal

import kotlin.jvm.internal.Lambda
import logging2.AppLogger

internal class WysCloudPlayerController_onCloudRequestMoreSection_2(
    private val controller: WysCloudPlayerController,
    private val taskId: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        AppLogger.logDebug(controller.logTag, "onCloudRequestMoreSection: onError")
        controller.playerCtrl.storageSdk?.PlayAppend(taskId, "[]")
    }
}
