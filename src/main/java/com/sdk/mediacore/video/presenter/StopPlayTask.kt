/*
 * Stops playback without the parent's teardown: ends any active recording, stops the player window
 * with frame clearing chosen by the caller, then resets the render model and sets waitingKeyFrame.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import com.sdk.mediacore.bean.RecordStatus
import com.sdk.mediacore.bean.RenderModel
import logging2.AppLogger
import player.view.PlayerWindowHost

/**
 * StopPlay
 */
internal class StopPlayTask(private val presenter: PlayerSurfaceViewPresenter, private val message: Message, private val clearFrameList: Boolean) {
    fun run() {
        presenter.let {
            //  stop recorder
            if (it.recordStatus == RecordStatus.RECORDING) {
                // Recording ends before the window is stopped.
                it.onStopRecorder(message)
            }
            // Logged before stopping, so the status shown is the pre-stop state.
            AppLogger.logDebug("PlayerSurfaceView", "onStopPlay playerState = ${it.playerStatus}, playerId = ${(it.view as? PlayerWindowHost)?.getParentViewId()}")
            (it.view as? PlayerWindowHost)?.stopPlayerWindow(false, clearFrameList)
            it.renderModel = RenderModel.ID_NORMAL
            it.waitingKeyFrame = true
        }
    }
}
