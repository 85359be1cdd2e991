/*
 * Relays a view event for one index to Dart: type 0 sends onPlayClicked, type 1 sends
 * onAddVideoView on a channel built here, and any other type sends onVideoViewSelected. Each
 * message carries the controller's playerId and the index. Replies are ignored, and nothing goes
 * out while flutterApi is null.
 */
package com.example.wys_player.internal

import io.flutter.plugin.common.BasicMessageChannel
import unnamed.PluginReplyHandler
import unnamed.WysPlayerFlutterApi

class ViewEventTask(
    private val controller: WysPlayerController,
    private val index: Int,
    private val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> { // onPlayClicked
                controller.flutterApi?.onPlayClicked(controller.playerId, index.toLong()) { _ -> }
            }
            1 -> { // onAddVideoView
                val api = controller.flutterApi
                if (api != null) {
                    val callback: (Result<Unit>) -> Unit = { _ -> }
                    val suffix = api.messageChannelSuffix
                    // The suffix is added only when it is not empty, so an empty one leaves the
                    // bare channel name.
                    val channelName = "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onAddVideoView" +
                        (if (suffix.length > 0) ".$suffix" else "")
                    val codec = WysPlayerFlutterApi.codec
                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, codec)
                        .send(listOf(controller.playerId, index.toLong()), PluginReplyHandler(23, channelName, callback))
                }
            }
            else -> { // onVideoViewSelected
                controller.flutterApi?.onVideoViewSelected(controller.playerId, index.toLong()) { _ -> }
            }
        }
    }
}
