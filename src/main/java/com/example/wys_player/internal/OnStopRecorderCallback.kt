/*
 * When an album item arrives for a finished recording, this callback posts a RecordStopTask to the
 * main thread. It matches the partial-stop callback except that it passes branch value 1.
 */
package com.example.wys_player.internal

import android.os.Handler
import android.os.Looper
import com.beldevo.albumsdk.data.AlbumItem

class OnStopRecorderCallback(
    private val fileName: String,
    private val startTime: Long,
    private val endTime: Long,
    private val duration: Long,
    private val owner: WysPlayerController,
    private val playerIndex: Int,
    private val devId: String,
    private val channelIndex: Int,
): (AlbumItem) -> Unit {

    override fun invoke(
        albumItem: AlbumItem
    ) {
        val mainHandler = Handler(Looper.getMainLooper())

        val task = RecordStopTask(
            albumItem,
            fileName,
            startTime,
            endTime,
            duration,
            owner,
            playerIndex,
            devId,
            channelIndex,
            1
        )
        // The handler is bound to the main looper, so the task runs later on the main thread.
        mainHandler.post(task)
    }
}
