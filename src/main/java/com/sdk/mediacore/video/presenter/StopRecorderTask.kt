/*
 * Finishes stopping a recording: stops and clears the recorder under recordLock, then, if the ref
 * holds a RecorderFileBean, calls checkSucc on it and sends a recording notification with it to
 * the host view.
 */
package com.sdk.mediacore.video.presenter

import com.sdk.mediacore.bean.RecorderFileBean
import com.sdk.mediacore.bean.RecorderNotifyBean
import app.util5.PlayerMessageBuilderHolder
import kotlin.jvm.internal.Ref
import player.view.PlayerWindowHost

/**
 * onStopRecorder real process
 */
internal class StopRecorderTask(private val presenter: PlayerSurfaceViewPresenter, private val recorderFileBean: Ref.ObjectRef<RecorderFileBean>) {
    fun run() {
        presenter.let {
            //  Closing recorder under the record lock
            it.recordLock.lock()
            it.recorderModel?.stopRecorder()
            it.recorderModel = null
            it.recordLock.unlock()
            //  send recorder callback event
            recorderFileBean.element?.let { recorderBean ->
                recorderBean.checkSucc()
                (it.view as? PlayerWindowHost)?.sendEventMessage(PlayerMessageBuilderHolder.builder.notifyRecording(viewId = (it.view as? PlayerWindowHost)?.getParentViewId()!!,
                    bean = RecorderNotifyBean(state = 0, recorderFileBean = recorderBean)))
            }
        }
    }
}
