/*
 * Shows the recording icon and resets the displayed recorder time to zero.
 */
package com.sdk.mediacore.video.presenter

import callbacks.Callback

internal class StartRecorderCallback(
    private val presenter: PlayerStatePresenter
) : Callback {
    override fun invoke() {
        presenter.view?.showRecordingIcon()
        presenter.view?.refreshRecorderTime(0)
    }
}
