package com.beldevo.albumsdk.impl

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import album.schema.AlbumDao
import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo
import com.beldevo.albumsdk.data.DownloadInfo
import com.beldevo.albumsdk.data.MediaInfo
import com.beldevo.albumsdk.db.AlbumDatabase
import com.zalvolio.wys_album.AlbumEventDispatcher
import logging2.AppLogger
import callbacks.ResultCallback
import java.io.File
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Every public method returns at once and does its work in a new coroutine on Dispatchers.IO, so
 * callbacks run on an IO worker thread, not the caller's. userId is shared by all users of
 * INSTANCE and is read when each job runs, not when it is queued.
 */
class AlbumInterfaceImpl {
    private val storage = AlbumFileUtil()
    var userId = ""
    var listener: AlbumEventDispatcher? = null

    companion object {
         val INSTANCE = AlbumInterfaceImpl()
    }

    fun setUserId(context: Context, userId: String) {
        this.userId = userId
        AppLogger.logInfo("AlbumInterfaceImpl", "setUserId userId$userId")
        // The database is rebuilt only when the stored name differs from userId. The stored name
        // is whatever createDatabase returns first, so a repeated call reuses the open instance
        // only if that name equals the userId.
        if (userId != AlbumDatabase.databaseName) {
            val dataPair = AlbumDatabaseProvider.createDatabase(context,userId)
            // 切换到当前用户的数据库
            AlbumDatabase.databaseName = dataPair.first
            AlbumDatabase.instance = dataPair.second
        }

        // Directory creation runs later on an IO thread, so setUserId returns before the user's
        // cache directories exist.
        CoroutineScope(Dispatchers.IO).launch {
            setUserIdSuspend()
        }
    }

    fun addCaptureImage(image: Bitmap, info: BasicInfo?, albumId: String, startTime: Long, endTime: Long,
                        callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            addCaptureImageSuspend(info, albumId, image, startTime, endTime, callback)
        }
    }

    fun addCaptureImage(imagePath: String?, info: BasicInfo?, albumId: String?, startTime: Long, endTime: Long,
                        callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null callback throws inside the coroutine, before anything is stored, rather than
            // at this call.
            addImageItem(imagePath, info, albumId, startTime, endTime, callback!!)
        }
    }

    fun addOrUpdateAlbumData(albumId: String, item: AlbumItem?, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            addOrUpdateAlbumDataSuspend(albumId, item, callback)
        }
    }

    fun addRecordVideo(image: Bitmap, sourceVideoPath: String, info: BasicInfo?, albumId: String,
                       associatedId: String, duration: Int, startTime: Long, endTime: Long,
                       callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null info throws inside the coroutine before any file is written.
            addRecordVideoWithImageSuspend(albumId, associatedId, info!!, image, sourceVideoPath,
                duration, startTime, endTime, callback)
        }
    }

    fun addRecordVideo(imagePath: String?, videoPath: String?, info: BasicInfo?, albumId: String,
                       associatedId: String, duration: Int, startTime: Long, endTime: Long,
                       callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            addRecordVideoItem(imagePath, videoPath, info!!, albumId, associatedId, duration,
                startTime, endTime, callback!!)
        }
    }

    fun deleteAlbumItemList(deleteList: List<AlbumItem>?, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            deleteAlbumItemListSuspend(deleteList, callback)
        }
    }

    fun getAlbumItemById(albumItemId: String?, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            getAlbumItemByIdSuspend(callback, albumItemId)
        }
    }

    fun getAlbumItemList(callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            getAlbumItemListSuspend(callback)
        }
    }

    fun getNewestAlbumItem(callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            getNewestAlbumItemSuspend(callback)
        }
    }

    fun updateAlbumData(albumId: String?, associatedId: String?, info: BasicInfo?, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            updateAlbumDataSuspend(albumId, associatedId, info!!, callback)
        }
    }

    private fun generateUuid(): String{
        return UUID.randomUUID().toString()
    }
    private fun addImageItem(imagePath: String?,info:BasicInfo?,
                     saveDir: String?, startTime:Long, endTime:Long,
                     callback: ResultCallback,
    ){
        // Times stored in createTime are whole seconds since the epoch, not milliseconds.
        val currentTime = System.currentTimeMillis()/1000
        val file = File(imagePath)
        // File.length() returns 0 for a missing file; a null imagePath throws from the File
        // constructor.
        val fileSize = file.length()
        val albumItem = AlbumItem(
            0,
            saveDir,
            null,
            AlbumType.IMAGE,
            currentTime,
            info,
            DownloadInfo(),
            MediaInfo(fileSize, null, imagePath, startTime, endTime),
            null,
        )

        insertOrReplace(albumItem)
        callback.invoke(albumItem)
    }

    private fun insertOrReplace(item: AlbumItem) {
        var success = false
        // Existence is checked by albumItemId, not the row id. A null albumItemId binds NULL,
        // which never matches "= (?)" in SQL, so such items always take the insert path.
        val queryAlbumItem = queryAlbumItem(item.albumItemId)
        if(queryAlbumItem != null){
            val count = AlbumDatabaseProvider.getDatabase().albumDao().updateItem(item)
            success = count > 0
            AppLogger.logInfo("AlbumInterfaceImpl", "insertOrReplace update end:$success")
        }else{
            val result =  AlbumDatabaseProvider.getDatabase().albumDao().insertItem(item)
            // An insert that returns -1 counts as failure; any row id from 0 up counts as success.
            success = result > -1L
            AppLogger.logDebug("AlbumInterfaceImpl", "insertOrReplace insert end:$success")
        }
        // The listener hears about both inserts and updates through onAdd, with 200 for success
        // and -1 for failure, before the caller's callback runs.
        listener?.onAdd(if(success){ 200 }else{ -1 },item)
    }

    private fun addRecordVideoItem(imagePath: String?, videoPath: String?, info: BasicInfo,
                           saveDir: String?, associatedId: String, duration:Int, startTime:Long, endTime:Long,
                           callback: ResultCallback,
    ){
        val currentTimeS = System.currentTimeMillis()/1000
        val videoCacheDir = AlbumFileUtil.getVideoCacheDir(userId)
        // 获取视频的文件扩展名，默认为 mp4
        val videoFileName = File(videoPath).name
        // Only the first dot splits name and extension, so "clip.v1.MP4" yields "v1.mp4". A name
        // with no dot, or one ending in a dot, falls back to "mp4".
        val index = videoFileName.indexOf('.')
        val videoExtension = if (index != -1 && index < videoFileName.length - 1) {
            videoFileName.substring(index + 1).lowercase()
        } else {
            "mp4"
        }
        // 构建新的视频文件名
        val videoName = "${saveDir}_${info.deviceSn}_${info.channelIndex}_${currentTimeS}.${videoExtension}"

        val videoOrgPath = storage.copyFile(videoPath,videoCacheDir,true,videoName)
        // An empty path means the copy failed; the callback gets null and no row or listener event
        // follows.
        if(videoOrgPath.isEmpty()){
            callback.invoke(null)
        }else{
            var currentInfo: BasicInfo? = info
            // This runs only when an associatedId is given and a device or channel name is blank.
            // The first stored row with the same associatedId then supplies the whole BasicInfo,
            // serial and channel index included, while the file name above was already built from
            // the caller's info.
            if (associatedId.isNotEmpty() && (info.deviceName.isEmpty() || info.channelName.isEmpty())) {
                // 预览插入的，没有设备名称、通道名称,查询一下
                val previousItem = queryAlbumItemByAssociateId(associatedId)
                if (previousItem.isNotEmpty()) {
                    currentInfo = previousItem[0].basicInfo
                }
            }

            var videoDuration = duration
            if (videoDuration <= 0) {
                // 未传入时长时从视频文件读取（秒）
                videoDuration = try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(videoOrgPath)
                    // METADATA_KEY_DURATION is a millisecond string. The division truncates, so
                    // 2999 ms is stored as 2 seconds, and a missing or unparsable value gives 0.
                    val durationMs = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    val durationS = durationMs / 1000
                    mediaMetadataRetriever.release()
                    durationS.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            val file = File(imagePath)
            val albumItem = AlbumItem(
                0,
                saveDir,
                associatedId,
                AlbumType.VIDEO,
                currentTimeS,
                currentInfo,
                DownloadInfo(),
                MediaInfo(file.length(), null, imagePath, startTime, startTime),
                MediaInfo(File(videoOrgPath).length(), videoDuration, videoOrgPath, startTime, endTime),
            )
            AppLogger.logDebug("AlbumInterfaceImpl", "addRecordVideo insertOrReplace:$albumItem")
            insertOrReplace(albumItem)
            callback.invoke(albumItem)
        }
    }

    private fun queryAlbumItemByAssociateId(associateId:String): List<AlbumItem> {
        val albumDao = AlbumDatabaseProvider.getDatabase().albumDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM local_album_tb where associatedId = (?)", 1)
        query.bindString(1, associateId)
        val database: RoomDatabase = albumDao.db
        // Throws if called from inside a suspending Room transaction, since this query blocks the
        // calling thread.
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            return readAlbumItems(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun queryAlbumItem(targetAlbumItemId: String?):AlbumItem? {
        val albumDao = AlbumDatabaseProvider.getDatabase().albumDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM local_album_tb where albumItemId = (?)", 1)
        if (targetAlbumItemId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, targetAlbumItemId)
        }
        val database: RoomDatabase = albumDao.db
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        val list = try {
            readAlbumItems(cursor)
        } finally {
            cursor.close()
            query.release()
        }
        // albumItemId is not treated as unique here; with several matches the first row returned
        // wins.
        return list.firstOrNull()
    }

    /**
     * 将 local_album_tb 的查询结果转换为相册数据
     */
    private fun readAlbumItems(cursor: Cursor): List<AlbumItem> {
        // Every listed column must be in the result, or getColumnIndexOrThrow throws. The query
        // therefore has to select all of local_album_tb's columns, as "SELECT *" does.
        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
        val albumItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumItemId")
        val associatedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "associatedId")
        val albumTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumType")
        val createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime")
        val deviceSnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumBasic_deviceSn")
        val deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumBasic_deviceName")
        val channelIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumBasic_channelIndex")
        val channelNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumBasic_channelName")
        val deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumBasic_deviceId")
        val downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumDownload_downloadStatus")
        val downloadPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumDownload_downloadPercent")
        val picFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumPic_fileSize")
        val picDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumPic_duration")
        val picLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumPic_localPath")
        val picStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumPic_startTime")
        val picEndTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumPic_endTime")
        val videoFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumVideo_fileSize")
        val videoDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumVideo_duration")
        val videoLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumVideo_localPath")
        val videoStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumVideo_startTime")
        val videoEndTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "AlbumVideo_endTime")
        val list = ArrayList<AlbumItem>(cursor.count)
        while (cursor.moveToNext()) {
            val id = cursor.getLong(idIndex)
            val albumItemId = if (cursor.isNull(albumItemIdIndex)) null else cursor.getString(albumItemIdIndex)
            val associatedId = if (cursor.isNull(associatedIdIndex)) null else cursor.getString(associatedIdIndex)
            val albumType = AlbumDao.stringToAlbumType(cursor.getString(albumTypeIndex))
            val createTime = cursor.getLong(createTimeIndex)
            // An embedded group becomes null only when all of its columns are null. Otherwise null
            // integer columns read as 0, so a missing channel index becomes channel 0.
            val basicInfo = if (cursor.isNull(deviceSnIndex) && cursor.isNull(deviceNameIndex)
                && cursor.isNull(channelIndexIndex) && cursor.isNull(channelNameIndex)
                && cursor.isNull(deviceIdIndex)) {
                null
            } else {
                BasicInfo(
                    if (cursor.isNull(deviceSnIndex)) null else cursor.getString(deviceSnIndex),
                    if (cursor.isNull(deviceNameIndex)) null else cursor.getString(deviceNameIndex),
                    cursor.getInt(channelIndexIndex),
                    if (cursor.isNull(channelNameIndex)) null else cursor.getString(channelNameIndex),
                    if (cursor.isNull(deviceIdIndex)) null else cursor.getString(deviceIdIndex),
                )
            }
            val downloadInfo = if (cursor.isNull(downloadStatusIndex) && cursor.isNull(downloadPercentIndex)) {
                null
            } else {
                DownloadInfo(cursor.getInt(downloadStatusIndex), cursor.getDouble(downloadPercentIndex))
            }
            val picInfo = if (cursor.isNull(picFileSizeIndex) && cursor.isNull(picDurationIndex)
                && cursor.isNull(picLocalPathIndex) && cursor.isNull(picStartTimeIndex)
                && cursor.isNull(picEndTimeIndex)) {
                null
            } else {
                MediaInfo(
                    cursor.getLong(picFileSizeIndex),
                    if (cursor.isNull(picDurationIndex)) null else cursor.getInt(picDurationIndex),
                    if (cursor.isNull(picLocalPathIndex)) null else cursor.getString(picLocalPathIndex),
                    cursor.getLong(picStartTimeIndex),
                    cursor.getLong(picEndTimeIndex),
                )
            }
            val videoInfo = if (cursor.isNull(videoFileSizeIndex) && cursor.isNull(videoDurationIndex)
                && cursor.isNull(videoLocalPathIndex) && cursor.isNull(videoStartTimeIndex)
                && cursor.isNull(videoEndTimeIndex)) {
                null
            } else {
                MediaInfo(
                    cursor.getLong(videoFileSizeIndex),
                    if (cursor.isNull(videoDurationIndex)) null else cursor.getInt(videoDurationIndex),
                    if (cursor.isNull(videoLocalPathIndex)) null else cursor.getString(videoLocalPathIndex),
                    cursor.getLong(videoStartTimeIndex),
                    cursor.getLong(videoEndTimeIndex),
                )
            }
            list.add(AlbumItem(id, albumItemId, associatedId, albumType, createTime, basicInfo, downloadInfo, picInfo, videoInfo))
        }
        return list
    }


    private suspend fun addCaptureImageSuspend(info: BasicInfo?, saveDir: String, imageBitmap: Bitmap, startTime:Long, endTime:Long, callback: ResultCallback?) {
        // 缓存图
        var currentTime = System.currentTimeMillis()/1000
        val result = AlbumFileUtil.saveBitmapToPath(imageBitmap,saveDir, generateUuid())
        // An empty path means the bitmap was not saved; the callback gets null and no row is
        // written.
        if(!TextUtils.isEmpty(result)){
            // Images narrower than they are tall request a thumbnail width of 200; all others pass
            // -1 for both width and height.
            var widthV = if(imageBitmap.width<imageBitmap.height){
                200
            }else{
                -1
            }
            val thumbResult = AlbumFileUtil.generateThumbnail(result,widthV,-1)
            AppLogger.logDebug("AlbumInterfaceImpl", "addCaptureImage  result:$result thumbResult:$thumbResult")
            // 取本地文件大小
            val file = File(result)
            val fileSize = file.length()
            // The picture entry points at the thumbnail but records the size of the full image
            // file, the same size as the second entry.
            val albumItem = AlbumItem(
                        0,
                saveDir,
                null,
                        AlbumType.IMAGE,
                currentTime,
                        info,
                DownloadInfo(),
                MediaInfo(fileSize, null, thumbResult, startTime, endTime),
                MediaInfo(file.length(), null, result, startTime, endTime),
                    )
            insertOrReplace(albumItem)
            callback?.invoke(albumItem)
        }else{
            callback?.invoke(null)
        }
    }

    private suspend fun addOrUpdateAlbumDataSuspend(saveDir: String, albumItem: AlbumItem?, callback: ResultCallback) {
        if (albumItem == null) {
            callback.invoke(null)
            return
        }
        insertOrReplace(albumItem)
        callback.invoke(albumItem)
    }

    private suspend fun addRecordVideoWithImageSuspend(saveDir: String,associatedId: String,info: BasicInfo,
                                                       imageBitmap: Bitmap, videoPath: String,
                                                       duration:Int, startTime:Long, endTime:Long,
                                                       callback: ResultCallback
    ) {
        // 缓存图
        var currentTimeS = System.currentTimeMillis()/1000
        val result = AlbumFileUtil.saveBitmapToPath(imageBitmap,saveDir, generateUuid())
        AppLogger.logDebug("AlbumInterfaceImpl", "addRecordVideoWithImage albumImagePath:$result")
        val videoCacheDir = AlbumFileUtil.getVideoCacheDir(userId)
        // 获取视频的文件扩展名，默认为 mp4
        val videoFileName = File(videoPath).name
        val index = videoFileName.indexOf('.')
        val videoExtension = if (index != -1 && index < videoFileName.length - 1) {
            videoFileName.substring(index + 1).lowercase()
        } else {
            "mp4"
        }
        // 构建新的视频文件名
        val videoName = "${saveDir}_${info.deviceSn}_${info.channelIndex}_${currentTimeS}.${videoExtension}"

        val videoOrgPath = storage.copyFile(videoPath,videoCacheDir,true,videoName)
        // If either the still image or the video copy is missing, the callback gets null and
        // nothing is inserted.
        if(result.isEmpty() || videoOrgPath.isEmpty()){
            callback.invoke(null)
        }else{
            var videoDuration = duration
            // A failed read here keeps the caller's duration (zero or negative) instead of setting
            // 0.
            if(duration<=0){
                try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(videoOrgPath)
                    val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    videoDuration = (duration/1000).toInt()
                    mediaMetadataRetriever.release()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            val albumItem = AlbumItem(
                0,
                saveDir,
                associatedId,
                AlbumType.VIDEO,
                currentTimeS,
                info,
                DownloadInfo(),
                MediaInfo(File(result).length(), null, result, startTime, endTime),
                MediaInfo(File(videoOrgPath).length(), videoDuration, videoOrgPath, startTime, endTime),
            )
            AppLogger.logDebug("AlbumInterfaceImpl", "addRecordVideo insertOrReplace:$albumItem")
            insertOrReplace(albumItem)
            callback.invoke(albumItem)
        }
    }

    private suspend fun deleteAlbumItemListSuspend(deleteList: List<AlbumItem>?, callback: ResultCallback?) {
        val expensiveTask = CoroutineScope(Dispatchers.IO).async {
            var result = false
            AppLogger.logInfo("AlbumInterfaceImpl", "deleteAlbumItemList items:$deleteList")
            // Rows are deleted by numeric id, not albumItemId. Cached files are removed even when
            // the database delete threw.
            if(!deleteList.isNullOrEmpty()){
                val deleteIds = deleteList.map { it.id }.toLongArray()
                try {
                    AlbumDatabaseProvider.getDatabase().albumDao().deleteItems(deleteIds)
                    result = true
                }catch (e:Exception){
                    AppLogger.logError("AlbumInterfaceImpl", "Exception in deleteItems: $e")
                }
                // 删除缓存文件
                storage.deleteAlbumFiles(deleteList)
            }
            result
        }
        // The result is true only when deleteItems did not throw. A null or empty list gives false
        // and touches neither the table nor any files.
        callback?.invoke(expensiveTask.await())
    }

    /**
     * 根据ID取相册数据
     */
    private suspend fun getAlbumItemByIdSuspend(callback: ResultCallback?, albumItemId: String?) {
        callback?.invoke(queryAlbumItem(albumItemId))
    }

    /**
     * 取相册文件 list
     */
    private suspend fun getAlbumItemListSuspend(callback: ResultCallback?) {
        callback?.invoke(AlbumDatabaseProvider.getDatabase().albumDao().getAllAlbumItems())
    }

    /**
     * 取最新一条数据
     */
    private suspend fun getNewestAlbumItemSuspend(callback: ResultCallback?) {
        callback?.invoke(AlbumDatabaseProvider.getDatabase().albumDao().getNewestAlbumItem())
    }



    private suspend fun setUserIdSuspend() {
    //创建目录
            AlbumFileUtil.getAlbumImageCacheDir(userId)
            AlbumFileUtil.getAlbumTipCacheDir(userId)
            AlbumFileUtil.getAlbumCachePath(userId)
            AlbumFileUtil.getVideoCacheDir(userId)
            AlbumFileUtil.getShareCacheDir(userId)
    }

    private suspend fun updateAlbumDataSuspend(saveDir: String?,associatedId: String?,basicInfo: BasicInfo,callback: ResultCallback?) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, -2)
        // createTime is stored in seconds, so the window start is also in seconds. At 1000 s it is
        // 880 s, and only items created since then are updated.
        val twoMinutesAgo = calendar.timeInMillis/1000
        // 更新
        val albumPendingInfoList =
            AlbumDatabaseProvider.getDatabase().albumDao().getAlbumItemsAfterTime(associatedId,saveDir, twoMinutesAgo)
        if(albumPendingInfoList.isNotEmpty()){
            // Each row keeps its own albumType and id; only device serial, device name, channel
            // index and channel name come from basicInfo.
            albumPendingInfoList.forEach { albumItem ->
                AlbumDatabaseProvider.getDatabase().albumDao().updateAlbum(
                    albumItem.albumType,
                    basicInfo.deviceSn,
                    basicInfo.deviceName,
                    basicInfo.channelIndex,
                    basicInfo.channelName,
                    albumItem.id
                )
            }
            // 重新查一次，取记录数据
            val albumPendingInfoList = AlbumDatabaseProvider.getDatabase().albumDao().getAlbumItemsAfterTime(associatedId,saveDir, twoMinutesAgo)
            // The list logged and passed on is the re-read one, so the callback sees rows as they
            // are after the update.
            AppLogger.logInfo("AlbumInterfaceImpl", "addOrUpdateAlbumDataSuspend changeCount:${albumPendingInfoList.size} ")
            callback?.invoke(albumPendingInfoList)
        }else{
            callback?.invoke(null)
        }
    }
}
