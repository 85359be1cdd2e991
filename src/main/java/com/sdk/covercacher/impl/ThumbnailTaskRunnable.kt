/*
 * Runs one stage of a thumbnail request on a task, and taskType picks the stage. Stage 0 sends a
 * frame search command to the device and counts the task in taskExecuteQueue. Stage 1 decodes the
 * returned packet to a JPEG, picks a folder for it, can shrink it, records it in
 * ThumbnailCacheStore and, in cache mode, in the database, then frees its execute slot. Any other
 * taskType looks the frame up in the database for cache tasks, rejects duplicates of waiting or
 * running requests and queues the rest in taskWaitQueue. Each answer goes through task.observer
 * once, guarded by hasReply: 200 with a bean or 201 with null, followed by removeTask.
 */
package com.sdk.covercacher.impl

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import access.DeviceAccessFactory
import app.command.PlaybackSearchFrameCmd
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import appcontext.AppContextHolder
import com.sdk.covercacher.data.ThumbnailCacheBean
import com.sdk.covercacher.data.ThumbnailFrameTask
import com.sdk.covercacher.database.ThumbnailInfo
import com.sdk.mediacodec.H264Decode
import logging2.AppLogger
import cache.ThumbnailCacheStore
import java.io.File
import java.io.FileOutputStream

/**
 * owner supplies every shared queue, pool and setting; the task carries the request fields, the
 * observer and, in stage 1, the received packet.
 */
class ThumbnailTaskRunnable(
    val owner: ThumbnailImpl,
    val task: ThumbnailFrameTask,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // At most 10 device requests may be in flight. Beyond that the caller gets 201, the
                // task is not queued, and its key leaves mTaskMap so the frame can be asked again.
                if (owner.taskExecuteQueue.size >= 10) {
                    if (!task.hasReply) {
                        task.hasReply = true
                        AppLogger.logWarning(owner.javaClass.simpleName, "taskExecuteQueue size max devId = ${task.devId}, chIndex = ${task.channelIndex} , time = ${task.time}")
                        task.observer.invoke(201, null)
                    }
                    owner.removeTask(task)
                    return
                }
                // The task is queued before the command is sent, so the size check above and the
                // duplicate checks in the lookup stage count it; stage 1 removes it again.
                owner.taskExecuteQueue.offer(task)
                val token = DeviceAccessFactory.sessionToken
                val deviceAccess = DeviceAccessFactory.createCameraAccess(task.devId)
                // The device's reply is handled by ReadNetWaitQueueCallback, which gets this task
                // and owner.
                val searchCmd = PlaybackSearchFrameCmd(
                    task.channelIndex,
                    task.streamType,
                    task.time,
                    5,
                    1,
                    task.deviceTimeFormat.toShort(),
                    ReadNetWaitQueueCallback(task, owner, task)
                )
                deviceAccess.cmdController.streamController.sendCmd(deviceAccess.deviceId, searchCmd)
            }

            // Stage 1 handles a task whose packet has arrived; with no packet, no reply is sent,
            // the key stays in mTaskMap, and only the execute-queue removal at the end runs.
            1 -> {
                if (task.avPack != null) {
                    // A local copy is needed because a property of another class cannot be
                    // smart-cast to non-null.
                    val avPack = task.avPack
                    if (avPack != null) {
                        // poll returns null on an empty pool, and then a new decoder is made;
                        // taking it out of the queue keeps it off other threads until it is
                        // offered back after decoding.
                        val decoder = owner.decodeQueue.poll() ?: H264Decode()
                        // Initialise a new decoder, and reinitialise a pooled one only when the
                        // encode type, width or height it was last initialised with differ.
                        val format = listOf(avPack.mIEncodeType, avPack.mIVideoWidth, avPack.mIVideoHeight)
                        // put returns the previous list, which is null for a new decoder, so a new
                        // decoder is always initialised; for example, a decoder last set to width
                        // 1920 and height 1080 that gets a 1280 x 720 packet has a list that is
                        // not equal and is initialised again.
                        if (owner.decodeFormats.put(decoder, format) != format) {
                            decoder.initH264Decode(avPack.mIEncodeType, avPack.mIVideoWidth, avPack.mIVideoHeight, true)
                        }
                        // The !! throws if getExternalFilesDir returns null; the let makes sure
                        // exactly one slash comes before the subdirectory name.
                        val dirPath = if (task.isCache) {
                            // 缓存模式下缩略图直接存入缓存目录
                            "${AppContextHolder.getContext().getExternalFilesDir("ClipFile")?.absolutePath!!.let { if (!it.endsWith("/")) "$it/" else it }}${owner.cacheSubDirName}"
                        } else {
                            // 非缓存模式，缩略图存入 thumbnail 目录下的子文件夹
                            val root = "${AppContextHolder.getContext().getExternalFilesDir("ClipFile")?.absolutePath!!.let { if (!it.endsWith("/")) "$it/" else it }}${owner.cacheDirName}"
                            val thumbDir = File(root)
                            val folders = thumbDir.listFiles(DirectoryFileFilter())?.toList() ?: emptyList()
                            val sortedFolders = folders.sortedWith(FoldersSortedByCreationDateComparator())
                            val targetFolder = if (sortedFolders.isEmpty()) {
                                ThumbnailImpl.createTimestampFolder(root)
                            } else {
                                // 文件夹大小按其中所有文件的大小之和计算
                                val notFull = sortedFolders.firstOrNull { folder ->
                                    folder.walk().filter { it.isFile }.sumOf { it.length() } < owner.maxCacheSize
                                }
                                if (notFull != null) {
                                    notFull
                                } else {
                                    if (sortedFolders.size >= owner.minFolderCount) {
                                        val oldestFolder = sortedFolders.last()
                                        var deleteSuccess = true
                                        // Bottom-up order deletes files before their directories,
                                        // so each directory is already empty when its delete is
                                        // tried.
                                        for (f in oldestFolder.walk(FileWalkDirection.BOTTOM_UP)) {
                                            val res = f.delete()
                                            if (!res && f.exists()) deleteSuccess = false
                                        }
                                        if (deleteSuccess) {
                                            ThumbnailImpl.createTimestampFolder(root)
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }
                            }
                            targetFolder?.absolutePath ?: ThumbnailImpl.createTimestampFolder(root).absolutePath
                        }
                        // 构建缩略图文件
                        val saveDir = File(dirPath)
                        // mkdirs also creates a missing thumbnail root, which the mkdir in
                        // createTimestampFolder does not.
                        if (!saveDir.exists()) saveDir.mkdirs()
                        // The name holds the time, device, channel, stream and compress flag.
                        // Thumbnails of other frames can share a folder, and a repeat of one
                        // overwrites the earlier file.
                        val thumbFile = File(dirPath, "${task.time}_${task.devId}_${task.channelIndex}_${task.streamType}_${task.isCompress}.jpg")
                        val decodeResult = decoder.decodeOneFrame(
                            avPack.mISourceBuffer, avPack.mISourceLength, avPack.mIVideoWidth, avPack.mIVideoHeight,
                            thumbFile.absolutePath, avPack.mBKeyFrame, 0L, 0L
                        )
                        // The decoder goes back into the pool whether or not decoding worked, and
                        // its entry in decodeFormats is kept.
                        owner.decodeQueue.offer(decoder)
                        if (decodeResult >= 0 && thumbFile.isFile) {
                            if (task.isCompress) {
                                // 压缩缩略图
                                val path = thumbFile.absolutePath
                                // Both paths are the same, so the compressed JPEG replaces the
                                // decoded file.
                                val newPath = thumbFile.absolutePath
                                val opt = BitmapFactory.Options()
                                // This first pass only fills outWidth and outHeight and does not
                                // allocate pixels.
                                opt.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(path, opt)
                                var sampleSize = 1
                                val maxW = owner.maxThumbWidth
                                val maxH = owner.maxThumbHeight
                                if (opt.outHeight > maxW || opt.outWidth > maxH) {
                                    val halfHeight = opt.outHeight / 2
                                    val halfWidth = opt.outWidth / 2
                                    // The sample size doubles while both halves still exceed their
                                    // limits: for 1920 x 1080 the halves are 540 and 960, giving
                                    // 2, 4 and then 8, where 1080/2/8 = 67 stops the loop, so the
                                    // decoded bitmap is about 240 x 135.
                                    while (halfHeight / sampleSize > maxW && halfWidth / sampleSize > maxH) {
                                        sampleSize *= 2
                                    }
                                }
                                opt.inJustDecodeBounds = false
                                opt.inSampleSize = sampleSize
                                val bmp = BitmapFactory.decodeFile(path, opt)
                                // Opening the stream truncates the file; this is only allowed
                                // because the bitmap has already been fully decoded into memory.
                                val fos = FileOutputStream(File(newPath))
                                bmp.compress(Bitmap.CompressFormat.JPEG, owner.compressQuality, fos)
                                fos.flush()
                                fos.close()
                                bmp.recycle()
                            }

                            // 生成缩略图信息
                            val cacheBean = ThumbnailCacheBean(
                                task.time, task.devId, task.channelIndex, task.streamType,
                                thumbFile.absolutePath, task.avPack?.mLTime ?: 0L, task.avPack?.mLRelativeTime ?: 0L,
                                task.isCompress, task.isCache, task.deviceTimeFormat
                            )
                            ThumbnailCacheStore.put(cacheBean)
                            // 写入数据库
                            if (task.isCache) {
                                val dbInfo = ThumbnailInfo().apply {
                                    startTime = task.time.toLong()
                                    createTime = task.timeStamp
                                    deviceTime = task.avPack?.mLTime ?: 0L
                                    relativeTime = task.avPack?.mLRelativeTime ?: 0L
                                    devId = task.devId
                                    channelIndex = task.channelIndex
                                    streamType = task.streamType
                                    filePath = thumbFile.absolutePath
                                    isCompress = task.isCompress
                                    deviceTimeFormat = task.deviceTimeFormat
                                }
                                // With no holder or DAO, the row is skipped, but the caller still
                                // gets 200 below.
                                val dao = owner.databaseHolder?.database?.imageDao()
                                if (dao != null) {
                                    val roomDb = dao.database
                                    roomDb.assertNotSuspendingTransaction()
                                    // The insert is committed only if setTransactionSuccessful is
                                    // reached; if the insert throws, endTransaction in the finally
                                    // block rolls it back.
                                    roomDb.beginTransaction()
                                    try {
                                        dao.statement.insertAndReturnId(dbInfo)
                                        roomDb.setTransactionSuccessful()
                                    } finally {
                                        roomDb.endTransaction()
                                    }
                                }
                            }
                            if (!task.hasReply) {
                                task.hasReply = true
                                task.observer.invoke(200, cacheBean)
                            }
                            owner.removeTask(task)
                        } else {
                            if (!task.hasReply) {
                                task.hasReply = true
                                AppLogger.logWarning(owner.javaClass.simpleName, "decode fail devId = ${task.devId}, chIndex = ${task.channelIndex} , time = ${task.time} ")
                                task.observer.invoke(201, null)
                            }
                            owner.removeTask(task)
                        }
                    }
                }
                // 处理完后从执行队列中移除该请求
                if (owner.taskExecuteQueue.size > 0) {
                    for (t in owner.taskExecuteQueue) {
                        if (t.time == task.time && t.devId == task.devId && t.channelIndex == task.channelIndex && t.streamType == task.streamType && t.deviceTimeFormat == task.deviceTimeFormat) {
                            owner.taskExecuteQueue.remove(t)
                            break
                        }
                    }
                }
            }

            else -> {
                Log.i(owner.javaClass.simpleName, "readTaskQueue")
                // Only cache tasks are looked up in the database; the others go straight to the
                // duplicate checks.
                if (task.isCache) {
                    val holder = owner.databaseHolder
                    // The result is null with no holder and empty with no DAO; both count as a
                    // miss.
                    val list: List<ThumbnailInfo>? = if (holder != null) {
                        val dao = holder.database?.imageDao()
                        if (dao != null) {
                            val query = RoomSQLiteQuery.acquire(
                                "SELECT * FROM ThumbnailInfo WHERE startTime = ? and devId = ? and channelIndex = ? and streamType = ? and isCompress = ? and deviceTimeFormat = ? ",
                                6
                            )
                            query.bindLong(1, task.time.toLong())
                            query.bindString(2, task.devId)
                            query.bindLong(3, task.channelIndex.toLong())
                            query.bindLong(4, task.streamType.toLong())
                            query.bindLong(5, if (task.isCompress) 1L else 0L)
                            query.bindLong(6, task.deviceTimeFormat.toLong())
                            val roomDb = dao.database
                            roomDb.assertNotSuspendingTransaction()
                            val cursor: Cursor = androidx.room.util.query(roomDb, query, false, null)
                            try {
                                // getColumnIndexOrThrow throws if a column is missing, so a table
                                // without one of these columns fails here and not while reading
                                // rows.
                                val idIndex = getColumnIndexOrThrow(cursor, "id")
                                val startTimeIndex = getColumnIndexOrThrow(cursor, "startTime")
                                val createTimeIndex = getColumnIndexOrThrow(cursor, "createTime")
                                val deviceTimeIndex = getColumnIndexOrThrow(cursor, "deviceTime")
                                val relativeTimeIndex = getColumnIndexOrThrow(cursor, "relativeTime")
                                val devIdIndex = getColumnIndexOrThrow(cursor, "devId")
                                val channelIndexIndex = getColumnIndexOrThrow(cursor, "channelIndex")
                                val streamTypeIndex = getColumnIndexOrThrow(cursor, "streamType")
                                val filePathIndex = getColumnIndexOrThrow(cursor, "filePath")
                                val isCompressIndex = getColumnIndexOrThrow(cursor, "isCompress")
                                val deviceTimeFormatIndex = getColumnIndexOrThrow(cursor, "deviceTimeFormat")
                                val result = ArrayList<ThumbnailInfo>(cursor.count)
                                while (cursor.moveToNext()) {
                                    val info = ThumbnailInfo()
                                    info.id = cursor.getLong(idIndex)
                                    info.startTime = cursor.getLong(startTimeIndex)
                                    info.createTime = cursor.getLong(createTimeIndex)
                                    info.deviceTime = cursor.getLong(deviceTimeIndex)
                                    info.relativeTime = cursor.getLong(relativeTimeIndex)
                                    info.devId = if (cursor.isNull(devIdIndex)) null else cursor.getString(devIdIndex)
                                    info.channelIndex = cursor.getInt(channelIndexIndex)
                                    info.streamType = cursor.getInt(streamTypeIndex)
                                    info.filePath = if (cursor.isNull(filePathIndex)) null else cursor.getString(filePathIndex)
                                    info.isCompress = cursor.getInt(isCompressIndex) != 0
                                    info.deviceTimeFormat = cursor.getInt(deviceTimeFormatIndex)
                                    result.add(info)
                                }
                                result
                            } finally {
                                // The finally block closes the cursor and releases the query back
                                // to Room's pool even if reading a row throws.
                                cursor.close()
                                query.release()
                            }
                        } else {
                            emptyList()
                        }
                    } else {
                        null
                    }
                    // Only the first matching row is used, and this code does not check that its
                    // file still exists on disk.
                    val filePath = if (!list.isNullOrEmpty()) list[0].filePath else null
                    val thumbBean = filePath?.let {
                        ThumbnailCacheBean(
                            task.time, task.devId, task.channelIndex, task.streamType,
                            it, task.avPack?.mLTime ?: 0L, task.avPack?.mLRelativeTime ?: 0L,
                            task.isCompress, task.isCache, task.deviceTimeFormat
                        )
                    }
                    // On a hit, the request is answered from the database and no device command is
                    // sent.
                    if (thumbBean != null) {
                        AppLogger.logDebug(
                            owner.javaClass.simpleName,
                            "queryClipFrame 本地数据库缓存命中 devId = ${task.devId}, chIndex = ${task.channelIndex} , streamType = ${task.streamType} , time = ${task.time}"
                        )
                        ThumbnailCacheStore.put(thumbBean)
                        if (!task.hasReply) {
                            task.hasReply = true
                            task.observer.invoke(200, thumbBean)
                        }
                        owner.removeTask(task)
                        return
                    }
                }
                // Duplicate detection ignores isCompress. On a match the new task gets 201 and its
                // key leaves mTaskMap; the earlier queued task stays queued and keeps its own reply.
                val waitTask = owner.taskWaitQueue.firstOrNull { it.time == task.time && it.devId == task.devId && it.channelIndex == task.channelIndex && it.streamType == task.streamType && it.deviceTimeFormat == task.deviceTimeFormat }
                if (waitTask != null) {
                    if (!task.hasReply) {
                        task.hasReply = true
                        AppLogger.logWarning(owner.javaClass.simpleName, "taskWaitQueue has same task devId = ${waitTask.devId}, chIndex = ${waitTask.channelIndex} , time = ${waitTask.time}")
                        task.observer.invoke(201, null)
                    }
                    owner.removeTask(task)
                    return
                }
                // A request still waiting for the device's packet blocks a repeat in the same way,
                // with the same 201 reply and key removal.
                val executeTask = owner.taskExecuteQueue.firstOrNull { it.time == task.time && it.devId == task.devId && it.channelIndex == task.channelIndex && it.streamType == task.streamType && it.deviceTimeFormat == task.deviceTimeFormat }
                if (executeTask != null) {
                    if (!task.hasReply) {
                        task.hasReply = true
                        AppLogger.logWarning(owner.javaClass.simpleName, "taskExecuteQueue has same task devId = ${executeTask.devId}, chIndex = ${executeTask.channelIndex} , time = ${executeTask.time}")
                        task.observer.invoke(201, null)
                    }
                    owner.removeTask(task)
                    return
                }
                // The task is queued without a reply, and its key stays in mTaskMap until a later
                // stage answers it.
                owner.taskWaitQueue.offer(task)
            }
        }
    }
}
