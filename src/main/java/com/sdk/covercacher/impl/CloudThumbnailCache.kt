package com.sdk.covercacher.impl

import com.sdk.covercacher.data.ThumbnailResult
import java.io.File
import thumbnail.AbstractCloudThumbnail

/**
 * The cloud recording thumbnails: decoded under ClipFile/CloudThumbnail and kept by file name in
 * the in-memory cache.
 */
class CloudThumbnailCache : AbstractCloudThumbnail() {
    override fun getDirName(): String = "CloudThumbnail"

    override fun buildResult(fileName: String, thumbPath: String): ThumbnailResult {
        val result = ThumbnailResult(thumbPath, System.currentTimeMillis() / 1000, File(thumbPath).length())
        lruCache[fileName] = result
        return result
    }

    companion object {
        @JvmField
        val instance = CloudThumbnailCache()

        @JvmField
        val cacheHelper = instance
    }
}
