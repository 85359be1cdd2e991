/*
 * Keeps the state that the thumbnail stages share, in one process-wide instance. This covers
 * configuration, the executor pools, the task queues, the pool of decoders with the format each
 * was last set up for, and the map of pending requests keyed by buildKey. The stage runnables read
 * and change these collections from several threads, which is why they are concurrent queue and
 * map types. The companion builds request keys and creates and deletes cache folders.
 */
package com.sdk.covercacher.impl

import app.database.ThumbnailDao
import com.sdk.covercacher.data.ThumbnailFrameTask
import com.sdk.mediacodec.H264Decode
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue

class ThumbnailImpl {

    // 是否启用
    var enabled = false

    // 数据库操作类
    var databaseHolder: ThumbnailDao? = null

    // 超时时间(毫秒)
    var timeoutMillis = 10000L

    // The pools are made by startThumbnailService and shut down and cleared by stopThumbnailService.
    var frameExecutor: ExecutorService? = null

    var prepareExecutor: ExecutorService? = null

    var requestExecutor: ExecutorService? = null

    var decodeExecutor: ExecutorService? = null

    var saveExecutor: ExecutorService? = null

    val readTaskQueue = LinkedBlockingQueue<ThumbnailFrameTask>()

    // 等待队列：相同帧只保留一个等待中的请求
    val taskWaitQueue = LinkedBlockingQueue<ThumbnailFrameTask>()

    // 执行队列：正在请求帧数据的任务(最多10个)
    val taskExecuteQueue = LinkedBlockingQueue<ThumbnailFrameTask>()

    val clipFrameQueue = LinkedBlockingQueue<ThumbnailFrameTask>()

    // 可用的解码器对象列表
    val decodeQueue = LinkedBlockingQueue<H264Decode>()
    // The encode type, width and height each decoder was last initialised with
    val decodeFormats = ConcurrentHashMap<H264Decode, List<Int>>()

    // 单个文件夹的最大大小
    val maxCacheSize = 50 * 1024 * 1024 * 10L
    // 文件夹都已满且个数达到此值时删除一个文件夹
    val minFolderCount = 2

    // 缩略图文件保存的目录
    val cacheDirName = "thumbnail"
    // 缓存模式下缩略图文件保存的目录
    val cacheSubDirName = "thumbnailCache"

    // 任务请求总列表
    val mTaskMap = ConcurrentHashMap<String, ThumbnailFrameTask>()

    // 压缩时的高度上限
    val maxThumbWidth: Int = 100
    // 压缩时的宽度上限
    val maxThumbHeight: Int = 100
    // 压缩质量(0-100)
    val compressQuality: Int = 50

    /**
     * This only removes an entry stored under the key that buildKey gives for these same six
     * fields of the task.
     */
    fun removeTask(task: ThumbnailFrameTask) {
        val key = buildKey(task.time, task.devId, task.channelIndex, task.streamType, task.isCompress, task.deviceTimeFormat)
        mTaskMap.remove(key)
    }

    companion object {

        @JvmField
        val instance = ThumbnailImpl()

        /**构造key**/
        @JvmStatic
        fun buildKey(time: Int, devId: String, chIndex: Int, streamType: Int, isCompress: Boolean, deviceTimeFormat: Int) = "$time:$devId:$chIndex:$streamType:$isCompress:$deviceTimeFormat"

        // 以当前时间戳为名创建一个子文件夹
        @JvmStatic
        fun createTimestampFolder(parentDir: String): File {
            // Two calls in the same millisecond get the same name and so share one folder; mkdir
            // does not create a missing parent, and its result is ignored.
            val folder = File(parentDir, "folder_${System.currentTimeMillis()}")
            folder.mkdir()
            return folder
        }

        // 递归删除 & 文件夹
        @JvmStatic
        fun deleteRecursively(dirPath: String) {
            val folder = File(dirPath)
            if (folder.exists() && folder.isDirectory) {
                // Children are deleted first, because a directory can only be deleted when it is
                // empty; if listFiles returns null, only the delete of the folder itself is tried.
                folder.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        deleteRecursively(file.absolutePath)
                    } else {
                        file.delete()
                    }
                }
                // 删除空目录
                folder.delete()
            }
        }
    }

}
