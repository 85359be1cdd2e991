/*
 * Turns an album-save result into a main-thread post: each invocation queues a
 * CaptureSuccessNotifier carrying the player id, index, saved item (possibly null) and image time.
 */
package com.example.wys_player.internal.capture

import android.os.Handler
import android.os.Looper

import com.beldevo.albumsdk.data.AlbumItem

import unnamed.WysPlayerFlutterApi

internal class CaptureCompletionCallback(
    private val flutterApi: WysPlayerFlutterApi?,
    private val playerId: Long,
    private val playerIndex: Int,
    private val imageTime: Long
) : (AlbumItem?) -> Unit {
    override fun invoke(item: AlbumItem?) {
        Handler(Looper.getMainLooper()).post(
            CaptureSuccessNotifier(
                flutterApi,
                playerId,
                playerIndex,
                item,
                imageTime
            )
        )
    }
}
