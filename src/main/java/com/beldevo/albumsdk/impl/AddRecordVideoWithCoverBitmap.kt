/*
 * Writes a video's cover Bitmap as <itemId>.jpg into the user's video cache folder. It then passes
 * that cover path, sourceVideoPath, the duration and the times to addRecordVideoItem, which
 * answers callback.
 */
package com.beldevo.albumsdk.impl

import android.graphics.Bitmap
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import logging2.AppLogger

internal fun AlbumInterfaceImpl.addRecordVideoWithCoverBitmap(albumId: String, associatedId: String, basicInfo: BasicInfo, image: Bitmap, sourceVideoPath: String, videoDuration: Int, startTime: Long, endTime: Long, callback: (AlbumItem?) -> Unit) {
    AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo $albumId, $associatedId, $basicInfo")
    val itemId = albumId.ifEmpty { generateUuid() }
    val videoCachePath = AlbumVideoCache.getVideoCacheDir(userId)
    var imagePath = "$videoCachePath/$itemId.jpg"
    // The cover must exist before the item is added; if the JPEG write fails, nothing is stored
    // and callback receives null.
    val saveSuccess = fileUtil.saveBitmapAsJpeg(image, imagePath)
    if (saveSuccess) {
        AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo savePictureSuccess $imagePath")
        addRecordVideoItem(imagePath, sourceVideoPath, basicInfo, itemId, associatedId, videoDuration, startTime, endTime, callback)
    } else {
        AppLogger.logInfo("AlbumInterfaceImpl", "addRecordVideo savePictureFail $imagePath")
        callback.invoke(null)
    }
}
