package com.sdk.covercacher.impl

import app.database.ThumbnailDao
import com.sdk.covercacher.ImageManager
import com.sdk.covercacher.data.ThumbnailResult
import java.io.File
import thumbnail.AbstractCloudThumbnail

/**
 * The cloud recording thumbnails: decoded under ClipFile/CloudThumbnail and kept by file name in
 * the in-memory cache.
 */
class CloudThumbnailCache : AbstractCloudThumbnail() {
    /** The store over the image.db that ImageManager opened last. */
    val storage: ThumbnailDao
        get() = ThumbnailDao(ImageManager.database)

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
