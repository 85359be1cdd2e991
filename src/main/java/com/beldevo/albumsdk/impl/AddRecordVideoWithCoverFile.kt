/*
 * Follows the same flow as the Bitmap cover variant, but the cover comes from an existing file
 * copied into the user's video cache folder as <itemId>.jpg. This copy passes false as copyFile's
 * third argument, where the image capture copy passes true.
 */
package com.beldevo.albumsdk.impl

import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import logging2.AppLogger

internal fun AlbumInterfaceImpl.addRecordVideoWithCoverFile(albumId: String, associatedId: String, basicInfo: BasicInfo, coverFilePath: String, sourceVideoPath: String, videoDuration: Int, startTime: Long, endTime: Long, callback: (AlbumItem?) -> Unit) {
    AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo $albumId, $associatedId, $basicInfo")
    val itemId = albumId.ifEmpty { generateUuid() }
    // 将图片拷贝到缓存目录中
    val videoCachePath = AlbumVideoCache.getVideoCacheDir(userId)
    val imagePath = fileUtil.copyFile(coverFilePath, videoCachePath, false, "$itemId.jpg")
    // An empty path from copyFile is treated as failure, so addRecordVideoItem only runs with a
    // real cover path.
    if (imagePath.isNotEmpty()) {
        AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo imagePath:$imagePath")
        addRecordVideoItem(imagePath, sourceVideoPath, basicInfo, itemId, associatedId, videoDuration, startTime, endTime, callback)
    } else {
        AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo imagePath isEmpty")
        callback.invoke(null)
    }
}
