/*
 * Builds, and creates when missing, a per-user video cache folder under
 * AlbumFileUtil.cacheRootDir.
 */
package com.beldevo.albumsdk.impl

import java.io.File
import logging2.AppLogger

/**
 * [AlbumVideoCache] Helper class for process video cache folder
 */
class AlbumVideoCache {

    companion object{

        /**
         * Slashes in userId become underscores so the id stays a single folder level, for example
         * root /cache and user a/b give /cache/a_b/video. A null or empty root, or an empty
         * userId, logs an error and returns an empty string.
         */
        fun getVideoCacheDir(userId: String): String {
            AlbumFileUtil.cacheRootDir?.let {
                if (it.isNotEmpty() && userId.isNotEmpty()){
                    val tempUserId = userId.replace("/", "_")
                    val videoCacheDir = File(it, "$tempUserId/video")
                    if (!videoCacheDir.exists()) {
                        videoCacheDir.mkdirs()
                    }
                    return videoCacheDir.absolutePath
                }
            }
            AppLogger.logError(
                AlbumFileUtil.logTag,
                "getOrCreateVideoCacheDir failed dirPath${AlbumFileUtil.cacheRootDir} userId${userId}")
            return ""
        }
    }
}
