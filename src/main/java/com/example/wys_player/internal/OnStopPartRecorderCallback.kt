/*
 * When an album item arrives for a finished partial recording, this callback wraps the item and
 * its recording details in a RecordStopTask with branch value 0. It then posts that task to the
 * main thread.
 */
package com.example.wys_player.internal

import android.os.Handler
import android.os.Looper
import com.beldevo.albumsdk.data.AlbumItem

class OnStopPartRecorderCallback(
    private val fileName: String,
    private val startTime: Long,
    private val endTime: Long,
    private val duration: Long,
    private val owner: WysPlayerController,
    private val playerIndex: Int,
    private val devId: String,
    private val channelIndex: Int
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
            0
        )
        // Posting defers the task to the main looper, so invoke returns before it runs, whichever
        // thread calls it.
        mainHandler.post(task)
    }
}
