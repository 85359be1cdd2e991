/*
 * Copies an existing image file into the user's video cache folder as <itemId>.jpg and registers
 * it through addImageItem. An empty path back from copyFile counts as a failed copy, and callback
 * then gets null.
 */
package com.beldevo.albumsdk.impl

import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import logging2.AppLogger

internal fun AlbumInterfaceImpl.addCaptureImageFromFile(basicInfo: BasicInfo, albumId: String, filePath: String, startTime: Long, endTime: Long, callback: (AlbumItem?) -> Unit) {
    AppLogger.logInfo("AlbumInterfaceImpl", "addCaptureImage $basicInfo")
    val itemId = albumId.ifEmpty { generateUuid() }
    val videoCachePath = AlbumVideoCache.getVideoCacheDir(userId)
    val imagePath = fileUtil.copyFile(filePath, videoCachePath, true, "$itemId.jpg")
    if (imagePath.isNotEmpty()) {
        addImageItem(imagePath, basicInfo, itemId, startTime, endTime, callback)
    } else {
        callback.invoke(null)
    }
}
