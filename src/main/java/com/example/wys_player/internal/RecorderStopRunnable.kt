/*
 * Reports the end of a recording to the cloud controller's Flutter API when run, packing the album
 * item and recording times into a RecordFile. Kind 0 reports a part recording and any other kind a
 * full one, and both identify the player by the controller's startTime.
 */
package com.example.wys_player.internal

import com.beldevo.albumsdk.data.AlbumItem
import unnamed.RecordFile

class RecorderStopRunnable(
    val item: AlbumItem?,
    val fileName: String,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val owner: WysCloudPlayerController,
    val playerIndex: Int,
    val devId: String,
    val recorderIndex: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            CLOUD_ON_STOP_PART_RECORDER -> {
                // A null item, or an item lacking video or picture info, leaves the id and the
                // matching paths as empty strings, while fileName and the three times pass through
                // unchanged.
                val recordFile = RecordFile(
                    item?.albumItemId ?: "",
                    item?.videoInfo?.localPath ?: "",
                    fileName,
                    item?.pictureInfo?.localPath ?: "",
                    startTime,
                    endTime,
                    duration
                )
                owner.flutterApi?.onStopPartRecorder(
                    owner.startTime,
                    playerIndex.toLong(),
                    devId,
                    recorderIndex.toLong(),
                    recordFile
                ) {}
            }
            else -> {
                val recordFile = RecordFile(
                    item?.albumItemId ?: "",
                    item?.videoInfo?.localPath ?: "",
                    fileName,
                    item?.pictureInfo?.localPath ?: "",
                    startTime,
                    endTime,
                    duration
                )
                // Builds the same RecordFile as the part branch; only the API method differs.
                owner.flutterApi?.onStopRecorder(
                    owner.startTime,
                    playerIndex.toLong(),
                    devId,
                    recorderIndex.toLong(),
                    recordFile
                ) {}
            }
        }
    }

    companion object {
        private const val CLOUD_ON_STOP_PART_RECORDER = 0
    }
}
