package com.sdk.covercacher.impl

import com.sdk.covercacher.data.ThumbnailResult
import java.io.File
import thumbnail.AbstractCloudThumbnail

/**
 * The cloud archive and video thumbnails: decoded or written under ClipFile/CloudArchiveThumbnail and
 * kept by file name in the in-memory cache, then in the CloudArchiveThumbnailInfo rows of image.db.
 */
class CloudArchiveThumbnailCache : AbstractCloudThumbnail() {

    override fun getDirName(): String = "CloudArchiveThumbnail"

    override fun buildResult(fileName: String, thumbPath: String): ThumbnailResult {
        val result = ThumbnailResult(thumbPath, System.currentTimeMillis() / 1000, File(thumbPath).length())
        lruCache[fileName] = result
        return result
    }

    /** The cached result of a file written into the folder dir. */
    fun cacheResult(fileName: String, dir: String): ThumbnailResult = buildResult(fileName, File(dir, fileName).absolutePath)

    fun findCachedResult(fileName: String): ThumbnailResult? =
        lruCache[fileName] ?: cacheStore.findArchiveThumbnails(fileName).firstOrNull()?.let {
            ThumbnailResult(it.filePath ?: "", it.fileCreateTime, File(it.filePath ?: "").length())
        }

    companion object {
        @JvmField
        val instance = CloudArchiveThumbnailCache()
    }
}
