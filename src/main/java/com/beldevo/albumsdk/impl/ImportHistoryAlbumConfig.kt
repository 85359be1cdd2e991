/*
 * Moves a user's old JSON config of album entries into the album database. It finds the config in
 * the per-user cache folder and parses it with Gson into HistoryAlbumItem records. It then inserts
 * an AlbumItem for each id not yet stored and deletes the config file. With no file or an empty
 * list, nothing is inserted and the file stays.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.google.gson.Gson
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import com.beldevo.albumsdk.data.DownloadInfo
import com.beldevo.albumsdk.data.HistoryAlbumItem
import com.beldevo.albumsdk.data.MediaInfo
import logging2.AppLogger
import java.io.File

internal fun AlbumInterfaceImpl.importHistoryAlbumConfig() {
    var historyAlbumJsonText = ""
    // Per-user cache directory, created on demand
    val dirPath = AlbumFileUtil.cacheRootDir
    val cacheDir = if (!dirPath.isNullOrEmpty() && userId.isNotEmpty()) {
        // The folder name swaps "/" for "_", while the config file name below uses userId
        // unchanged.
        val cacheDirFile = File(dirPath, userId.replace("/", "_"))
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs()
        }
        cacheDirFile.absolutePath
    } else {
        AppLogger.logError(AlbumFileUtil.logTag, "getOrCreateCacheDir failed dirPath" + dirPath + " userId" + userId)
        ""
    }
    val configFilePath = "$cacheDir/$userId.config"
    val configFile = File(configFilePath)
    if (configFile.exists()) {
        configFile.inputStream().reader(Charsets.UTF_8).use { reader ->
            historyAlbumJsonText = reader.readText()
        }
    }

    // 检查是否存在原来的配置文件
    val historyAlbumItemList: List<HistoryAlbumItem> = if (historyAlbumJsonText.isNotEmpty()) {
        val gson = Gson()
        // HistoryAlbumItemListToken supplies the generic list type that Gson needs to build typed
        // elements.
        gson.fromJson(historyAlbumJsonText, HistoryAlbumItemListToken().type)
    } else {
        mutableListOf()
    }

    if (historyAlbumItemList.isNotEmpty()) {
        for (historyAlbumItem in historyAlbumItemList) {
            val tempAlbumItem = queryAlbumItem(historyAlbumItem.albumItemId)
            // Ids that are already present are skipped, so running the import again does not
            // overwrite or duplicate stored items.
            if (tempAlbumItem == null) {
                // createTime is integer-divided by 1000, so 5999 becomes 5; only channelIndex
                // carries over into BasicInfo, and DownloadInfo starts with its defaults.
                val albumItem =
                    AlbumItem(
                        albumItemId = historyAlbumItem.albumItemId,
                        albumType = historyAlbumItem.albumType,
                        createTime = historyAlbumItem.createTime / 1000,
                        basicInfo = BasicInfo(
                            channelIndex = historyAlbumItem.channelIndex,
                        ),
                        downloadInfo = DownloadInfo(),
                        pictureInfo =
                            if (historyAlbumItem.imagePath.isEmpty()) {
                                null
                            } else {
                                // File.length() returns 0 for an absent file, so a missing old
                                // image still gets a MediaInfo with size 0; start and end times
                                // are zeroed, and videos are handled the same way with duration 0.
                                MediaInfo(
                                    fileSize = File(historyAlbumItem.imagePath).length(),
                                    localPath = historyAlbumItem.imagePath,
                                    startTime = 0L,
                                    endTime = 0L,
                                )
                            },
                        videoInfo =
                            if (historyAlbumItem.videoPath.isEmpty()) {
                                null
                            } else {
                                MediaInfo(
                                    fileSize = File(historyAlbumItem.videoPath).length(),
                                    duration = 0,
                                    localPath = historyAlbumItem.videoPath,
                                    startTime = 0L,
                                    endTime = 0L,
                                )
                            },
                    )
                AppLogger.logInfo("Album", "transAlbum ${historyAlbumItem.albumItemId}")
                AlbumDatabaseProvider.getInstance().albumDao().insertItem(albumItem)
            }
        }
        // The file is deleted only after every entry is processed; if an insert throws, the file
        // remains for the next run.
        fileUtil.deleteFile(configFilePath)
    }
}
