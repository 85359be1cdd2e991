/*
 * Removes album items one id at a time: first the picture file, then the video file for VIDEO
 * items, then the database row. It collects the ids whose row delete reports at least one row.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumType

internal fun AlbumInterfaceImpl.deleteAlbumItems(albumItemIds: List<String>, callback: (Boolean) -> Unit) {
    val successIds = arrayListOf<String>()
    for (albumItemId in albumItemIds) {
        val albumItem = queryAlbumItem(albumItemId)
        // Ids with no stored item are skipped silently and never count as successes.
        if (albumItem != null) {
            val imagePath = albumItem.pictureInfo?.localPath ?: ""
            // 删除图片文件
            fileUtil.deleteFile(imagePath)

            // 如果是视频，删除视频文件
            if (albumItem.albumType == AlbumType.VIDEO) {
                val videoPath = albumItem.videoInfo?.localPath ?: ""
                fileUtil.deleteFile(videoPath)
            }

            // 删除数据库中的记录
            val count = AlbumDatabaseProvider.getInstance().albumDao().deleteById(albumItemId)
            if (count > 0) {
                successIds.add(albumItemId)
            }
        }
    }

    // 通知删除结果
    listener?.onDelete(if (successIds.isNotEmpty()) 200 else -1, successIds)
    callback.invoke(successIds.isNotEmpty())
}
