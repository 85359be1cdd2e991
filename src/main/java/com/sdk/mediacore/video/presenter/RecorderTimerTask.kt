/*
 * On each run, this timer task creates a new long holder, wraps it in a RecorderTimeCallback and
 * hands it to the view's postRun, if a view is attached.
 */
package com.sdk.mediacore.video.presenter

import java.util.TimerTask
import kotlin.jvm.internal.Ref

class RecorderTimerTask(private val presenter: PlayerStatePresenter) : TimerTask() {

    override fun run() {
        val timeLength: Ref.LongRef = Ref.LongRef()

        presenter.view?.postRun(
            RecorderTimeCallback(
                presenter,
                timeLength
            )
        )
    }

}
