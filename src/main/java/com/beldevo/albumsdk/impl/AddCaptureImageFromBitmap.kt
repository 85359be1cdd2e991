/*
 * Saves a captured Bitmap as a JPEG in the user's image cache folder and, only if that write
 * succeeds, passes the path to addImageItem, which answers callback; a failed write sends null
 * instead.
 */
package com.beldevo.albumsdk.impl

import android.graphics.Bitmap
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import logging2.AppLogger
import java.io.File

internal fun AlbumInterfaceImpl.addCaptureImageFromBitmap(basicInfo: BasicInfo, albumId: String, image: Bitmap, startTime: Long, endTime: Long, callback: (AlbumItem?) -> Unit) {
    AppLogger.logInfo("AlbumInterfaceImpl", "addCaptureImage $basicInfo")
    // An empty albumId is replaced by generateUuid()'s value, and this id also names the JPEG.
    val itemId = albumId.ifEmpty { generateUuid() }
    // Per-user image cache directory, created on demand
    val dirPath = AlbumFileUtil.cacheRootDir
    val imageCacheDir = if (!dirPath.isNullOrEmpty() && userId.isNotEmpty()) {
        // Slashes in userId become underscores, so a userId of "a/b" gives the folder "a_b/image".
        val imageCacheDirFile = File(dirPath, userId.replace("/", "_") + "/image")
        if (!imageCacheDirFile.exists()) {
            imageCacheDirFile.mkdirs()
        }
        imageCacheDirFile.absolutePath
    } else {
        AppLogger.logError(AlbumFileUtil.logTag, "getOrCreateImageCacheDir failed dirPath" + dirPath + " userId" + userId)
        ""
    }
    val imagePath = "$imageCacheDir/$itemId.jpg"

    val saveSuccess = fileUtil.saveBitmapAsJpeg(image, imagePath)
    if (saveSuccess.not()) {
        callback.invoke(null)
        return
    }

    addImageItem(imagePath, basicInfo, itemId, startTime, endTime, callback)
}
