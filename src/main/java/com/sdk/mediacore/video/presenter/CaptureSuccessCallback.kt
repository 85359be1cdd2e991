/*
 * Invoked with no arguments; when the presenter's view is a PlayerWindowHost, sends it a
 * capture-success event built from the stored CaptureBean.
 */
package com.sdk.mediacore.video.presenter

import com.sdk.mediacore.bean.CaptureBean
import player.view.PlayerWindowHost

/**
 * Dispatch capturing screen success event after capturing
 */
internal class CaptureSuccessCallback(
    private val presenter: PlayerSurfaceViewPresenter,
    private val captureBean: CaptureBean
) : () -> Unit {
    override fun invoke() {
        val view = presenter.view as? PlayerWindowHost
        if (view != null) {
            // A null surfaceViewModel makes the argument null.
            view.sendEventMessage(presenter.surfaceViewModel?.createCaptureSuccessEventMessage(view.getParentViewId(), captureBean))
        }
    }
}
