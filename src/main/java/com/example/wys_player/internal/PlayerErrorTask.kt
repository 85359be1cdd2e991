/*
 * Reports a device error to Dart through the controller's Flutter API, with taskType choosing the
 * message. Type 0 sends onTalkError on a channel built here, with code 200 when no error is given.
 * Every other type calls onPlayError, which needs a non-null deviceError. Replies are ignored, and
 * nothing is sent while flutterApi is null.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.PluginReplyHandler
import unnamed.WysPlayerFlutterApi

class PlayerErrorTask(
    private val deviceError: DeviceErrorCode?,
    private val controller: WysPlayerController,
    private val index: Int,
    private val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> { // onTalkError
                val code = deviceError?.code ?: 200L
                val api = controller.flutterApi
                if (api != null) {
                    val callback: (Result<Unit>) -> Unit = { _ -> }
                    val suffix = api.messageChannelSuffix
                    // The suffix is added only when it is not empty: suffix "2" gives a name
                    // ending ".onTalkError.2", and an empty one leaves the bare name.
                    val channelName = "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onTalkError" +
                        (if (suffix.length > 0) ".$suffix" else "")
                    val codec = WysPlayerFlutterApi.codec
                    BasicMessageChannel<Any?>(api.binaryMessenger, channelName, codec)
                        .send(listOf(controller.playerId, index.toLong(), code), PluginReplyHandler(21, channelName, callback))
                }
            }
            else -> { // onPlayError
                val code = deviceError!!.code
                controller.flutterApi?.onPlayError(controller.playerId, index.toLong(), code.toLong()) { _ -> }
            }
        }
    }
}
