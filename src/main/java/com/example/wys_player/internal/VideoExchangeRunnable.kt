/*
 * Forwards a swap of two video views to the owning controller's Flutter API when run, identifying
 * a cloud player by startTime and a WYS player by playerId; both indexes are widened to Long.
 */
package com.example.wys_player.internal

/**
 * Reports that the view at fromIndex swapped with toIndex. Kind 0 casts owner to
 * WysCloudPlayerController, and any other kind to WysPlayerController.
 */
class VideoExchangeRunnable(
    val fromIndex: Int,
    val toIndex: Int,
    val kind: Int,
    val owner: Any
) : Runnable {
    override fun run() {
        when (this.kind) {
            CLOUD_PLAYER_ON_VIDEO_VIEW_EXCHANGED -> {
                val controller = owner as WysCloudPlayerController
                controller.flutterApi?.onVideoViewExchanged(
                    controller.startTime,
                    fromIndex.toLong(),
                    toIndex.toLong()
                ) {}
            }
            else -> {
                // A kind other than 0 with a cloud controller as owner throws ClassCastException
                // at this cast.
                val controller = owner as WysPlayerController
                controller.flutterApi?.onVideoViewExchanged(
                    controller.playerId.toLong(),
                    fromIndex.toLong(),
                    toIndex.toLong()
                ) {}
            }
        }
    }

    companion object {
        private const val CLOUD_PLAYER_ON_VIDEO_VIEW_EXCHANGED = 0
    }
}
