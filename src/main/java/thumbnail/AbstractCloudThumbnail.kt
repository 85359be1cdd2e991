/*
 * Turns one raw AVPack buffer into a thumbnail image file inside a per-subclass cache directory
 * and reports the outcome through the onComplete callback. generateThumbnail parses the pack and
 * has H264Decode write a single frame straight to a file named by the caller. It can then shrink
 * that file in place to a low-quality JPEG before building a ThumbnailResult. Subclasses supply
 * the directory name through getDirName and, when byFileName is set, the result through
 * buildResult. The failure exits shown report the 201 code with an empty result, and the final
 * step reports 200.
 */
package thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.TagAndTextUtils
import appcontext.AppContextHolder
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.covercacher.ImageManager
import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.covercacher.impl.LRUCache
import com.sdk.mediacodec.H264Decode
import app.database.ThumbnailDao
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import logging2.AppLogger
import app.media.AVPackParser

abstract class AbstractCloudThumbnail : CloudThumbnailSource {

    companion object {
        /**
         * 86400 seconds in a day times 30 gives 2,592,000 seconds.
         */
        const val CACHE_EXPIRY_SECONDS = 86400 * 30  //30days
        const val tag = "AbstractCloudThumbnail"
    }

    val cacheStore = ThumbnailDao(ImageManager.database)
    val lruCache: LRUCache<String, ThumbnailResult> = LRUCache(64)

    abstract fun getDirName(): String

    fun getCacheDir(): String {
        val dirName = getDirName()
        val cacheDir1: String = AppContextHolder.getContext().getExternalFilesDir("ClipFile")!!.absolutePath
        // Ensures exactly one separator before dirName, so ".../ClipFile" plus "thumbs" becomes
        // ".../ClipFile/thumbs".
        val cacheDir: String = if (cacheDir1.endsWith("/")) cacheDir1 else "$cacheDir1/"
        val videoDir = File(cacheDir + dirName)
        if (!videoDir.exists()) videoDir.mkdirs()
        return videoDir.absolutePath
    }

    /**
     * 解析 AVPack 并解码生成缩略图
     *
     * @param data 原始 AVPack 数据
     * @param fileName 输出文件名
     * @param compress 是否压缩图片
     * @param byFileName true=按文件名构建返回结果, false=按路径、当前时间和目录大小构建返回结果
     * @param onComplete 完成回调
     */
    fun generateThumbnail(
        data: ByteArray?,
        fileName: String,
        compress: Boolean,
        byFileName: Boolean,
        onComplete: (Int, ThumbnailResult) -> Unit
    ) {

        if (data == null) {
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, ThumbnailResult())
            return
        }

        val pack = AVPackParser.parseAVPack(0, data)
        // A pack that fails to parse is reported with the same failure code as missing data.
        if (pack == null) {
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, ThumbnailResult())
            return
        }
        val h264Decode = H264Decode()
        h264Decode.initH264Decode(pack.mIEncodeType, pack.mIVideoWidth, pack.mIVideoHeight, true)
        val cacheDir = getCacheDir()
        val thumbFile = File(cacheDir, fileName)
        //解码生成帧文件
        val decodeResult = h264Decode.decodeOneFrame(
            pack.mISourceBuffer, pack.mISourceLength,
            pack.mIVideoWidth, pack.mIVideoHeight,
            thumbFile.absolutePath, pack.mBKeyFrame, 0, 0
        )

        // Both a negative decoder result and a missing output file count as failure, because every
        // later step reads the frame back from disk.
        if (decodeResult < 0 || !thumbFile.isFile) {
            AppLogger.logWarning(
                TagAndTextUtils.tagOf(this), "decode $fileName fail "
            )
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, ThumbnailResult())
            return
        }

        val thumbPath = thumbFile.absolutePath
        var compressFailed = false
        if (compress) {
            // 缩放到不超过约 100x100 并以 JPEG 质量 10 覆盖原文件
            try {
                if (thumbPath.isNullOrEmpty()) {
                    AppLogger.logError(tag, "compressImage(), Input or output path is null or empty")
                } else {
                    val inputFile = File(thumbPath)
                    if (!inputFile.exists() || !inputFile.isFile) {
                        AppLogger.logError(tag, "compressImage(), Input file does not exist: $thumbPath")
                    } else {
                        val options = BitmapFactory.Options()
                        // This first decode only fills outWidth and outHeight and allocates no
                        // pixels.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(thumbPath, options)
                        var sampleSize = 1
                        // The loop works on half dimensions, so the sample size keeps the decoded
                        // image above about 100 px per side. For 640x480 the halves are 320 and
                        // 240: with sampleSize 2 they are 160 and 120, and with 4 they are 80 and
                        // 60, so the loop stops at 4 and the image decodes at about 160x120. For
                        // 150x80 the halves are 75 and 40, so sampleSize stays 1.
                        if (options.outHeight > 100 || options.outWidth > 100) {
                            val halfHeight = options.outHeight / 2
                            val halfWidth = options.outWidth / 2
                            while (halfHeight / sampleSize > 100 && halfWidth / sampleSize > 100) {
                                sampleSize *= 2
                            }
                        }
                        // This must be reset, or the second decode would return no bitmap.
                        options.inJustDecodeBounds = false
                        options.inSampleSize = sampleSize
                        val bitmap = BitmapFactory.decodeFile(thumbPath, options)
                        if (bitmap == null) {
                            AppLogger.logError(tag, "compressImage(), Failed to decode bitmap: $thumbPath")
                        } else {
                            val outputFile = File(thumbPath)
                            val parentFile = outputFile.parentFile
                            if (parentFile != null && !parentFile.exists()) {
                                parentFile.mkdirs()
                            }
                            // Overwriting the source file is possible because the bitmap is fully
                            // in memory before the stream opens.
                            var stream: FileOutputStream? = null
                            try {
                                stream = FileOutputStream(outputFile)
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream)) {
                                    AppLogger.logError(tag, "compressImage(), Failed to compress bitmap")
                                    compressFailed = true
                                } else {
                                    stream.flush()
                                }
                            } catch (e: Exception) {
                                AppLogger.logError(tag, "compressImage(), Error during compression: " + e.message)
                                compressFailed = true
                                // The partial output is removed, and compressFailed makes the
                                // caller receive the failure code instead of a broken file.
                                if (outputFile.exists()) {
                                    outputFile.delete()
                                }
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close()
                                    } catch (e: IOException) {
                                        AppLogger.logError(tag, "compressImage(), Error closing stream: " + e.message)
                                    }
                                }
                                // Recycling in finally frees the pixels whether compression
                                // succeeded or threw.
                                bitmap.recycle()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // This catch only logs. compressFailed stays false here, as it does in the
                // empty-path, missing-file and null-bitmap branches above, so those cases continue
                // with the uncompressed decoded frame.
                AppLogger.logError(tag, "compressImage(), Unexpected error: " + e.message)
            }
        }

        if (compressFailed) {
            onComplete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, ThumbnailResult())
            return
        }

        val result: ThumbnailResult
        if (byFileName) {
            result = buildResult(fileName, thumbPath)
        }else{
            // The result holds the path, the current time in epoch seconds, and the total size of
            // the files directly in the cache directory. Subdirectories are not descended, and the
            // size falls back to 0 if the listing returns null.
            result = ThumbnailResult(
                thumbPath,
                System.currentTimeMillis() / 1000,
                File(cacheDir).listFiles()?.sumOf { it.length() } ?: 0L
            )
        }

        onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, result)
    }
}
