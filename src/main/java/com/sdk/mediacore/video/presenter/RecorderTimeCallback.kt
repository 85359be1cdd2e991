/*
 * Sends the current value in timeOffset to the view's recorder time, read when invoked rather than
 * when built.
 */
package com.sdk.mediacore.video.presenter

import kotlin.jvm.internal.Ref
import callbacks.Callback

internal class RecorderTimeCallback(
    private val presenter: PlayerStatePresenter,
    private val timeOffset: Ref.LongRef
) : Callback {
    override fun invoke() {
        presenter.view?.refreshRecorderTime(timeOffset.element)
    }
}
