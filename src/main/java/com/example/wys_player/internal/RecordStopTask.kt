/*
 * Packages a finished recording for Dart by combining the album item's id, video path and picture
 * path with the file name, time span and size into a RecordFile. Type 0 reports it as
 * onStopPartRecorder and any other type as onStopRecorder. Both carry the controller's playerId,
 * the view index, the device id and recordId. Replies are ignored, and nothing is sent while
 * flutterApi is null.
 */
package com.example.wys_player.internal

import com.beldevo.albumsdk.data.AlbumItem
import unnamed.RecordFile

class RecordStopTask(
    private val albumItem: AlbumItem?,
    private val fileName: String,
    private val beginTime: Long,
    private val endTime: Long,
    private val fileSize: Long,
    private val controller: WysPlayerController,
    private val index: Int,
    private val deviceId: String,
    private val recordId: Int,
    private val taskType: Int
) : Runnable {

    override fun run() {
        // A null album item gives an empty id and empty paths; the report is still sent.
        val albumItemId = albumItem?.albumItemId ?: ""
        val videoPath = albumItem?.videoInfo?.localPath ?: ""
        val picturePath = albumItem?.pictureInfo?.localPath ?: ""
        val recordFile = RecordFile(albumItemId, videoPath, this.fileName, picturePath, beginTime, endTime, fileSize)

        when (taskType) {
            0 -> { // onStopPartRecorder
                controller.flutterApi?.onStopPartRecorder(
                    controller.playerId,
                    index.toLong(),
                    deviceId,
                    recordId.toLong(),
                    recordFile
                ) { _ -> }
            }
            else -> { // onStopRecorder
                controller.flutterApi?.onStopRecorder(
                    controller.playerId,
                    index.toLong(),
                    deviceId,
                    recordId.toLong(),
                    recordFile
                ) { _ -> }
            }
        }
    }
}
