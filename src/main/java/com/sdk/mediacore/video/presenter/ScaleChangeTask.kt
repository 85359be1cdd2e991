package com.sdk.mediacore.video.presenter

import player.view.ScaleViewHost

/**
 * Shows the scale view, then resets the scale when it is 1F or moves the surface otherwise
 */
internal class ScaleChangeTask(private val presenter: PlayerVideoViewPresenter, private val scale: Float) {
    fun run() {
        presenter.let {
            (it.view as? ScaleViewHost)?.autoShowScaleView()
            // Tests the presenter's current scale, not the scale passed in; the passed value only
            // moves the surface.
            if (it.scale == 1F) {
                it.resetScaleParam()
            } else {
                (it.view as? ScaleViewHost)?.surfaceMove(scale)
            }
        }
    }
}
