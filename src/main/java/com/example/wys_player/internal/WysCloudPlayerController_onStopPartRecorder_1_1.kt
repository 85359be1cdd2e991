/*
 * Receives the album item made when a partial recording stops. It posts a RecorderStopRunnable
 * with that item, the file name, start, end and duration values and the player's identifiers. A
 * new Handler on the main looper is made for each call, so the runnable runs on the main thread
 * whichever thread calls this. This path passes 0 as the last argument, where the full-stop
 * callback passes 1.
 */
package com.example.wys_player.internal

import android.os.Handler
import android.os.Looper
import com.beldevo.albumsdk.data.AlbumItem
import kotlin.jvm.internal.Lambda

internal class WysCloudPlayerController_onStopPartRecorder_1_1(
    private val fileName: String,
    private val startTime: Long,
    private val endTime: Long,
    private val duration: Long,
    private val controller: WysCloudPlayerController,
    private val playerIndex: Int,
    private val devId: String,
    private val channelIndex: Int,
) : Lambda<Unit>(1), (AlbumItem) -> Unit {
    override fun invoke(item: AlbumItem) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(
            RecorderStopRunnable(
                item,
                fileName,
                startTime,
                endTime,
                duration,
                controller,
                playerIndex,
                devId,
                channelIndex,
                0,
            ),
        )
    }
}
