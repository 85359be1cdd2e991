/*
 * Tells Dart the playback time reached on one view through onPlaybackDidPlay and drops the reply.
 */
package com.example.wys_player.internal

class RenderFrameTask(
    private val controller: WysPlayerController,
    private val index: Int,
    private val time: Long
) : Runnable {

    override fun run() {
        controller.flutterApi?.onPlaybackDidPlay(controller.playerId, index.toLong(), time) { _ -> }
    }
}
