/*
 * Hides the recording icon and resets the displayed recorder time to zero.
 */
package com.sdk.mediacore.video.presenter

import callbacks.Callback

internal class StopRecorderCallback(
    private val presenter: PlayerStatePresenter
) : Callback {
    override fun invoke() {
        presenter.view?.hiddenRecordingIcon()
        presenter.view?.refreshRecorderTime(0)
    }
}
