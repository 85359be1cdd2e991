/*
 * Turns a download task's DownloadInfo into an album entry through AlbumHolder.albumInterface.
 * saveRecord picks the record keys, builds the device's basic info and a status and progress pair,
 * then either adds a video record or, when an image file decodes, adds a recorded video with that
 * bitmap as its cover. Both album calls get callback objects that ignore their results, so
 * saveRecord reports nothing back to its caller.
 */
package com.sdk.deviceaccessoperator.download.handler

import android.graphics.BitmapFactory
import album.AlbumHolder
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.beldevo.albumsdk.data.AlbumDownloadStatus
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo

abstract class DownloadAlbumSaver {

    /**
     * saveRecord is exposed to Java as a static method, so callers need no instance of the
     * abstract class.
     */
    companion object {
        /**
         * 保存记录
         */
        @JvmStatic
        fun saveRecord(
            downloadTaskData: DownloadInfo,
            extraInfo: String?,
            imagePath: String?,
            usePartData: Boolean // 是否使用碎片信息
        ) {

            var downloadUUID = downloadTaskData.downloadUUID
            var partDownloadUUID = ""

            // With part data wanted and present, the part UUID becomes the key and the task UUID
            // moves to partDownloadUUID; for example, task A with part B saves key B and part A. A
            // null part UUID falls back to A as the key.
            if (downloadTaskData.partDownloadData != null && usePartData) {
                downloadUUID = downloadTaskData.partDownloadData?.partDownloadUUID
                    ?: downloadTaskData.downloadUUID
                partDownloadUUID = downloadTaskData.downloadUUID
            }

            val taskCreateTime = downloadTaskData.taskCreateTime
            val devSN = downloadTaskData.devSn
            val devName = downloadTaskData.devName
            val chNo = downloadTaskData.chIndex
            val chName = downloadTaskData.chlName
            val devID = downloadTaskData.devId
            // The same basic info is used by both album calls below.
            val basicInfo = BasicInfo(devSN, devName, chNo, chName, devID)

            // 下载任务状态码映射为相册下载状态
            val downloadStatus: AlbumDownloadStatus = when (downloadTaskData.downloadStatus) {
                // Only codes 0, 1 and 4 have their own status; any other code, such as 2 or 3, is
                // stored as FAILED.
                0 -> {
                    AlbumDownloadStatus.WAIT
                }
                1 -> {
                    AlbumDownloadStatus.DOWNLOADING
                }
                4 -> {
                    AlbumDownloadStatus.SUCCESS
                }
                else -> {
                    AlbumDownloadStatus.FAILED
                }
            }

            // The album library's own DownloadInfo takes the status's value field and the task
            // progress converted to Double.
            val downloadProcess = com.beldevo.albumsdk.data.DownloadInfo(
                downloadStatus.value,
                downloadTaskData.progress.toDouble()
            )

            // decodeFile returns null for a missing or unreadable file.
            val savePicBitmap = if (imagePath.isNullOrEmpty()) null else BitmapFactory.decodeFile(imagePath)
            // With no decodable image the entry is a video record keyed by downloadUUID. Otherwise a
            // captured picture is added.
            if (savePicBitmap == null) {
                // downloadUUID is passed both as the call's key and inside the item, along with
                // the task creation time and the status and progress built above.
                AlbumHolder.albumInterface.addOrUpdateAlbumData(
                    downloadUUID, AlbumItem(
                        0,
                        downloadUUID,
                        partDownloadUUID,
                        AlbumType.VIDEO,
                        taskCreateTime,
                        basicInfo,
                        downloadProcess
                    ), SaveStatusCallback
                )
            } else {
                // The video at extraInfo is stored with this cover; its length is the record's.
                AlbumHolder.albumInterface.addRecordVideo(
                    savePicBitmap,
                    extraInfo ?: "",
                    basicInfo,
                    downloadUUID,
                    partDownloadUUID,
                    downloadTaskData.recordEndTime - downloadTaskData.recordStartTime,
                    downloadTaskData.recordStartTime.toLong(),
                    downloadTaskData.recordEndTime.toLong(),
                    SavedItemCallback
                )
            }
        }
    }
}
