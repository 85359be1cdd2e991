/*
 * Resets scaling by calling surfaceMove with 1F, 0F, 0F and true.
 */
package com.sdk.mediacore.video.presenter

import player.view.ScaleViewHost

/**
 * Reset scale param callback
 */
internal class ResetScaleCallback(private val scaleView: ScaleViewHost) : () -> Unit {
    override fun invoke() {
        scaleView.surfaceMove(1F, 0F, 0F, true)
    }
}
