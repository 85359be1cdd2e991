/*
 * Shows or hides the refresh view based on a Boolean carried in message.obj: true hides it and
 * false shows it.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import callbacks.Callback

internal class RefreshButtonVisibilityCallback(
    private val message: Message,
    private val presenter: PlayerStatePresenter,
) : Callback {
    override fun invoke() {
        // If obj is null or is not a Boolean, the cast yields null and invoke does nothing.
        val isInvisible = message.obj as? Boolean
        isInvisible?.let {
            if (it) {
                presenter.view?.hiddenRefreshView()
            } else {
                presenter.view?.showRefreshView()
            }
        }
    }
}
