/*
 * Downloads a video thumbnail for a resource into the shared cloud-archive thumbnail cache
 * directory and reports the outcome through a callback. startDownload derives a cache file name
 * from the resource ID and stops early when the inherited cache check handles it. Otherwise it
 * blocks the calling thread while AlarmImpl.generate produces the image bytes, writes them to the
 * cache file, and then builds a ThumbnailResult. The callback receives an error code with an empty
 * result on failure, or a success code with the result.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import android.util.Log
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.ThumbnailRequest
import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.covercacher.impl.CloudArchiveThumbnailCache
import com.sdk.deviceaccessoperator.download.engin.common.base.BaseThumbnailDownloadEngine
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import util.FormatUtils
import net.AlarmImpl

/**
 * 视频缩略图下载引擎
 * 负责从远程服务器下载视频缩略图，支持缓存机制
 */
object VideoThumbnailDownloadEngine : BaseThumbnailDownloadEngine() {

    /**
     * 从缓存中获取缩略图
     * @param fileName 缓存文件名
     * @return ThumbnailResult 缓存查找结果
     */
    override fun getThumbnailFromCache(fileName: String): ThumbnailResult? {
        // 使用CloudArchiveThumbnailCache查找缓存
        return CloudArchiveThumbnailCache.instance.findCachedResult(fileName)
    }

    fun startDownload(resourceId:String,url: String, cacheThumb: Boolean = true, headers: HashMap<String, String>, callback: (Int, ThumbnailResult) -> Unit) {
        // The same resource ID always maps to the same file name, so repeat requests can find the
        // earlier download.
        val fileName = "${FormatUtils.toFileName(resourceId)}_false.jpg"

        // A true return ends the call here without downloading.
        if (getCacheResult(fileName,callback)) {
            return
        }

        val filePath = CloudArchiveThumbnailCache.instance.getCacheDir()
        val fileFullPath = filePath + "/" + fileName

        // runBlocking keeps the caller waiting until the write and the callback finish, and the
        // callback runs on an IO thread.
        runBlocking(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                val request = ThumbnailRequest(url, headers, fileFullPath)
                try {
                    val data =AlarmImpl.generate(request)

                    FileOutputStream(request.path).use { file ->
                        file.write(data)
                    }

                    Log.d("ThumbnailUtils", String.format("buildThumbnailFile( written:%d )", data.size))

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure in generating or writing ends the call with ERRCODE_NULL and a
                    // default ThumbnailResult.
                    callback.invoke(DeviceErrorCode.ERRCODE_NULL.code, ThumbnailResult())
                    return@withContext
                }

                val thumbnailResult = if(cacheThumb){
                    CloudArchiveThumbnailCache.instance.cacheResult(fileName,filePath)
                }else{
                    // Without caching, the result takes the current time in seconds and the
                    // written file's byte length.
                    ThumbnailResult(fileFullPath,System.currentTimeMillis() / 1000L,File(fileFullPath).length())
                }
                // In both branches, uri is set to the absolute file path.
                thumbnailResult.uri=fileFullPath
                callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, thumbnailResult)
            }
        }
    }

    override fun simpleClassName(): String {
        return "VideoThumbnailDownloadEngine"
    }
}
