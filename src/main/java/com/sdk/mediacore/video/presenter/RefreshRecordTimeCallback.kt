/*
 * Sets the view's recorder time to the holder's value, read at the moment the callback runs.
 */
package com.sdk.mediacore.video.presenter

import kotlin.jvm.internal.Ref
import callbacks.Callback

internal class RefreshRecordTimeCallback(
    private val presenter: PlayerStatePresenter,
    private val timeLength: Ref.LongRef
) : Callback {
    override fun invoke() {
        presenter.view?.refreshRecorderTime(timeLength.element)
    }
}
