/*
 * Forwards album add and delete events from the album SDK to Flutter. Each handler acts only on
 * errorcode 200, launches on the main coroutine scope, builds the pigeon channel name from a fixed
 * base plus an optional suffix, and sends the wrapped payload with a reply handler whose result is
 * discarded.
 */
package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem
import cm.ResultWrapper as MessageArgs
import com.beldevo.albumsdk.impl.AlbumEventListener
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AlbumFlutterApi
import unnamed.PluginReplyHandler
import unnamed.TextUtils2

class AlbumEventDispatcher(private val plugin: WysAlbumPlugin) : AlbumEventListener {

    override fun onAdd(errorcode: Int, albumItem: AlbumItem) {
        // Any other error code is dropped silently, so Flutter never hears of a failed add.
        if (errorcode == 200) {
            // MainScope runs on the main thread, where the Flutter binary messenger is used.
            MainScope().launch {
                val api = plugin.flutterApi
                val map = plugin.itemToMap(albumItem)
                val callback: (Result<Unit>) -> Unit = {}
                // Sends the saved item to Flutter over the pigeon channel
                val suffix = api.messageChannelSuffix
                // With suffix "abc" the name ends in ".onAlbumSaveSuccess.abc"; an empty suffix
                // leaves the base name unchanged.
                val channelName = TextUtils2.concatStrings(
                    "dev.flutter.pigeon.wys_album.WysAlbumFlutterApi.onAlbumSaveSuccess",
                    if (suffix.length > 0) ".$suffix" else ""
                )
                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, AlbumFlutterApi.codec)
                    .send(MessageArgs.wrap(map), PluginReplyHandler(0, channelName, callback))
            }
        }
    }

    override fun onDelete(errorcode: Int, deletedIds: ArrayList<String>) {
        // As in onAdd, a non-200 code sends nothing.
        if (errorcode == 200) {
            MainScope().launch {
                val api = plugin.flutterApi
                val callback: (Result<Unit>) -> Unit = {}
                // Sends the deleted ids to Flutter over the pigeon channel
                val suffix = api.messageChannelSuffix
                val channelName = TextUtils2.concatStrings(
                    "dev.flutter.pigeon.wys_album.WysAlbumFlutterApi.onAlbumHadDelete",
                    if (suffix.length > 0) ".$suffix" else ""
                )
                BasicMessageChannel<Any?>(api.binaryMessenger, channelName, AlbumFlutterApi.codec)
                    .send(MessageArgs.wrap(deletedIds), PluginReplyHandler(1, channelName, callback))
            }
        }
    }
}
