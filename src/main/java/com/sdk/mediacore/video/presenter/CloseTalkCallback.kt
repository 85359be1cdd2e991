package com.sdk.mediacore.video.presenter

import callbacks.Callback

internal class CloseTalkCallback(
    private val presenter: PlayerStateViewPresenter
) : Callback {
    override fun invoke() {
        // Hides only the talk icon and leaves other overlay state untouched.
        presenter.view?.hiddenTalkOpeningIcon()
    }
}
