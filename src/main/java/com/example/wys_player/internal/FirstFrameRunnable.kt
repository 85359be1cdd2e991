/*
 * Packages the details of a first rendered frame so the report can be posted and run later, then
 * hands them to the owning controller's Flutter API. The first argument is a cloud controller's
 * startTime or a WYS controller's playerId, and the Int indexes are widened to Long.
 */
package com.example.wys_player.internal

/**
 * Reports the first rendered frame. Kind 0 means owner is a WysCloudPlayerController, and any other
 * kind means a WysPlayerController.
 */
class FirstFrameRunnable(
    val owner: Any,
    val playerIndex: Int,
    val devId: String,
    val frameIndex: Int,
    val timestamp: Long,
    val position: Long,
    val length: Long,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            CLOUD_PLAYER_ON_RENDERED_FIRST_FRAME -> {
                val controller = owner as WysCloudPlayerController
                // Nothing is sent while flutterApi is null, and the empty reply lambda means the
                // result of the call is ignored.
                controller.flutterApi?.onRenderedFirstFrame(
                    controller.startTime,
                    playerIndex.toLong(),
                    devId,
                    frameIndex.toLong(),
                    timestamp,
                    position,
                    length
                ) {}
            }
            else -> {
                val controller = owner as WysPlayerController
                controller.flutterApi?.onRenderedFirstFrame(
                    controller.playerId.toLong(),
                    playerIndex.toLong(),
                    devId,
                    frameIndex.toLong(),
                    timestamp,
                    position,
                    length
                ) {}
            }
        }
    }

    companion object {
        private const val CLOUD_PLAYER_ON_RENDERED_FIRST_FRAME = 0
    }
}
