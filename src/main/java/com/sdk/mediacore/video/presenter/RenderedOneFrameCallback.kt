/*
 * Callback run once the surface has rendered a frame; it logs the view id and player status, and
 * reports PLAYING to the host only while the presenter is still LOADING.
 */
package com.sdk.mediacore.video.presenter

import app.util.TagAndTextUtils
import com.sdk.mediacore.bean.PlayerStatus
import app.util5.PlayerMessageBuilderHolder
import logging2.AppLogger
import player.view.PlayerWindowHost

/**
 * Runs after the surface rendered one frame
 */
internal class RenderedOneFrameCallback(private val presenter: PlayerSurfaceViewPresenter) : () -> Unit {
    override fun invoke() {
        presenter.let {
            AppLogger.logDebug(TagAndTextUtils.tagOf(it), "onRenderedOneFrame postRun ,playerId = ${(it.view as? PlayerWindowHost)?.getParentViewId()}, playerState = ${presenter.playerStatus}")
            // Any other status sends nothing, and this callback does not itself change
            // playerStatus.
            if (it.playerStatus == PlayerStatus.LOADING) {
                (it.view as? PlayerWindowHost)?.sendEventMessage(PlayerMessageBuilderHolder.builder.notifyStatus(viewId = (it.view!! as PlayerWindowHost).getParentViewId(), status = PlayerStatus.PLAYING, desc = ""))
            }
        }
    }
}
