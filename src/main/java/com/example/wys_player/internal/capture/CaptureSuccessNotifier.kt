/*
 * Reports a saved capture to Flutter by sending player id, index, local path, album item id and
 * image time on a BasicMessageChannel; nothing is sent when flutterApi is null, and the reply is
 * ignored.
 */
package com.example.wys_player.internal.capture

import com.beldevo.albumsdk.data.AlbumItem

import io.flutter.plugin.common.BasicMessageChannel

import unnamed.PluginReplyHandler
import unnamed.WysPlayerFlutterApi

class CaptureSuccessNotifier(
    private val flutterApi: WysPlayerFlutterApi?,
    private val playerId: Long,
    private val playerIndex: Int,
    private val item: AlbumItem?,
    private val imageTime: Long
) : Runnable {
    override fun run() {
        val api = flutterApi
        if (api != null) {
            val playerIndexArg = playerIndex.toLong()
            // A null item or missing picture info sends empty strings.
            val localPath = item?.pictureInfo?.localPath ?: ""
            val albumItemId = item?.albumItemId ?: ""
            val callback = CaptureResultCallback
            val suffix = api.messageChannelSuffix
            // A suffix "a" yields a channel ending in "onCaptureSuccess.a"; an empty suffix leaves
            // the base name.
            val separatedSuffix = if (suffix.isNotEmpty()) ".$suffix" else ""
            val channelName =
                "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onCaptureSuccess$separatedSuffix"
            val codec = WysPlayerFlutterApi.codec
            BasicMessageChannel<Any?>(api.binaryMessenger, channelName, codec)
                .send(
                    listOf(playerId, playerIndexArg, localPath, albumItemId, imageTime),
                    PluginReplyHandler(20, channelName, callback)
                )
        }
    }
}
