/*
 * Hides the audio-opening icon on the presenter's view, if a view is attached.
 */
package com.sdk.mediacore.video.presenter

import callbacks.Callback

internal class CloseAudioCallback(
    private val presenter: PlayerStatePresenter
) : Callback {
    override fun invoke() {
        presenter.view?.hiddenAudioOpeningIcon()
    }
}
