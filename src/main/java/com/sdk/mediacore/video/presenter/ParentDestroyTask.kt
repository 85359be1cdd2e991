/*
 * Tears down playback when the parent is destroyed: stops an active recording, stops the player
 * window, then resets the render model to ID_NORMAL.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import com.sdk.mediacore.bean.RecordStatus
import com.sdk.mediacore.bean.RenderModel
import player.view.PlayerWindowHost

/**
 * onParentDestroy
 */
internal class ParentDestroyTask(private val presenter: PlayerSurfaceViewPresenter, private val message: Message) {
    fun run() {
        presenter.let {
            if (it.recordStatus == RecordStatus.RECORDING) {
                it.onStopRecorder(message)
            }
            val view = it.view
            if (view is PlayerWindowHost) {
                // Both flags are true here, while StopPlayTask passes false first.
                view.stopPlayerWindow(true, true)
            }
            it.renderModel = RenderModel.ID_NORMAL
        }
    }
}
