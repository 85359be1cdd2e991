package net

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.sdk.common.utils.ThumbnailRequest
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Makes the thumbnail of a video (a file or a URL fetched with the request's headers): the frame at
 * timeMs, scaled to the target size where one is given, encoded as JPEG (0), PNG (1) or WEBP (2).
 */
object AlarmImpl {
    @JvmStatic
    fun generate(request: ThumbnailRequest): ByteArray {
        val retriever = MediaMetadataRetriever()
        try {
            if (request.vidPath.startsWith("/")) {
                retriever.setDataSource(request.vidPath)
            } else {
                retriever.setDataSource(request.vidPath, request.headers)
            }
            var frame = retriever.getFrameAtTime(request.timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: throw IOException("no frame at ${request.timeMs} ms of ${request.vidPath}")
            if (request.targetWidth > 0 || request.targetHeight > 0) {
                // A missing side keeps the frame's aspect ratio.
                val width = if (request.targetWidth > 0) request.targetWidth else frame.width * request.targetHeight / frame.height
                val height = if (request.targetHeight > 0) request.targetHeight else frame.height * request.targetWidth / frame.width
                frame = Bitmap.createScaledBitmap(frame, width, height, true)
            }
            val format = when (request.format) {
                1 -> Bitmap.CompressFormat.PNG
                2 -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            val out = ByteArrayOutputStream()
            frame.compress(format, request.quality, out)
            return out.toByteArray()
        } finally {
            retriever.release()
        }
    }
}
