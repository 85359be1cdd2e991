package thumbnail

import com.sdk.covercacher.data.ThumbnailResult

/**
 * A source of cloud thumbnails: turns a decoded thumbnail file into the result handed to its caller.
 */
interface CloudThumbnailSource {
    fun buildResult(fileName: String, thumbPath: String): ThumbnailResult
}
