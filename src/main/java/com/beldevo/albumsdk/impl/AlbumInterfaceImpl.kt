/*
 * Maintains a per-user local album of captured images and recorded videos stored in a Room table.
 * Callers use the shared INSTANCE: setUserId selects the user's database, and each public method
 * starts a new IO-dispatcher coroutine that does the blocking work, so the query helpers here
 * invoke their callbacks from that background coroutine. Both add paths build an AlbumItem and
 * pass it to insertOrReplace, which looks the row up by albumItemId to choose update or insert and
 * notifies the listener; the item then goes to the callback. Lookups use hand-built Room queries
 * whose rows readAlbumItems maps back into AlbumItem objects.
 */
package com.beldevo.albumsdk.impl

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import album.schema.AlbumDao
import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo
import com.beldevo.albumsdk.data.DownloadInfo
import com.beldevo.albumsdk.data.MediaInfo
import com.beldevo.albumsdk.db.AlbumDatabase
import logging2.AppLogger
import callbacks.ResultCallback
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumInterfaceImpl {
    /**
     * Used by addRecordVideoItem to copy the source video into the user's video cache folder.
     */
    internal val fileUtil = AlbumFileUtil
    /**
     * Read by addRecordVideoItem and setUserIdSuspend to locate the video cache folder, so it must
     * be set through setUserId before videos are added.
     */
    var userId = ""
    /**
     * Receives onAdd from insertOrReplace after every insert or update, with code 200 on success
     * and -1 otherwise; null means nobody is told.
     */
    var listener: AlbumEventListener? = null

    companion object {
         /**
          * One shared instance, so userId and listener set through it are seen by every caller
          * that goes through INSTANCE.
          */
         val INSTANCE = AlbumInterfaceImpl()
    }

    /**
     * The database switch happens synchronously on the caller's thread, so queries issued right
     * after this call already use the new user's database; only the folder and history import run
     * in the background.
     */
    fun setUserId(context: Context, userId: String) {
        this.userId = userId
        AppLogger.logInfo("AlbumInterfaceImpl", "setUserId userId$userId")
        // The switch is skipped when the id already equals the current databaseName, so repeating
        // the call for the same user reuses the open database.
        if (userId != AlbumDatabase.databaseName) {
            val dataPair = AlbumDatabaseProvider.createDatabase(context,userId)
            // 切换到当前用户的数据库
            AlbumDatabase.databaseName = dataPair.first
            // The pair's first value becomes the stored name and its second the database instance
            // that later calls use.
            AlbumDatabase.instance = dataPair.second
        }

        CoroutineScope(Dispatchers.IO).launch {
            setUserIdSuspend()
        }
    }

    fun addCaptureImage(image: Bitmap, info: BasicInfo?, albumId: String, startTime: Long, endTime: Long,
                        callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null info becomes an empty BasicInfo here, and the bitmap path then runs through
            // addCaptureImageFromBitmap.
            addCaptureImageFromBitmap(info ?: BasicInfo(), albumId, image, startTime, endTime) { callback?.invoke(it) }
        }
    }

    fun addCaptureImage(imagePath: String?, info: BasicInfo?, albumId: String?, startTime: Long, endTime: Long,
                        callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs addImageItem on the IO thread; the item it builds is passed to this callback.
            addImageItem(imagePath, info, albumId, startTime, endTime, callback!!)
        }
    }

    fun addOrUpdateAlbumData(albumId: String, item: AlbumItem?, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null item gets a null callback with no database access.
            addOrUpdateAlbumDataSuspend(albumId, item, callback)
        }
    }

    fun addRecordVideo(image: Bitmap, sourceVideoPath: String, info: BasicInfo?, albumId: String,
                       associatedId: String, duration: Int, startTime: Long, endTime: Long,
                       callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs the bitmap-cover video path through addRecordVideoWithCoverBitmap.
            addRecordVideoWithCoverBitmap(albumId, associatedId, info!!, image, sourceVideoPath,
                duration, startTime, endTime) { callback.invoke(it) }
        }
    }

    fun addRecordVideo(imagePath: String?, videoPath: String?, info: BasicInfo?, albumId: String,
                       associatedId: String, duration: Int, startTime: Long, endTime: Long,
                       callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs addRecordVideoItem; the callback receives the stored item, or null when the
            // video copy fails.
            addRecordVideoItem(imagePath, videoPath, info!!, albumId, associatedId, duration,
                startTime, endTime, callback!!)
        }
    }

    fun deleteAlbumItemList(albumItemIds: List<String?>, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Null ids are dropped before deletion, so ["a", null, "b"] deletes only "a" and "b".
            deleteAlbumItems(albumItemIds.filterNotNull()) { callback?.invoke(it) }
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
            // Null album and associated ids are turned into empty strings before the stored item
            // is updated.
            updateStoredAlbumItem(albumId ?: "", associatedId ?: "", info!!) { callback?.invoke(it) }
        }
    }

    internal fun generateUuid(): String{
        // Returns a random version-4 UUID in its standard 36-character string form.
        return UUID.randomUUID().toString()
    }
    internal fun addImageItem(imagePath: String?,info:BasicInfo?,
                     saveDir: String?, startTime:Long, endTime:Long,
                     callback: (AlbumItem?) -> Any?,
    ){
        // Creation time is kept in whole seconds, so 12_345_678 ms gives 12_345.
        val currentTime = System.currentTimeMillis()/1000
        val file = File(imagePath)
        // File.length returns 0 when the path does not exist, so a missing image is still recorded
        // with size 0.
        val fileSize = file.length()
        // The saveDir argument lands in the second constructor slot, which readAlbumItems fills
        // from albumItemId, so the caller's album id becomes this item's albumItemId and an
        // existing row with that id is updated rather than duplicated.
        val albumItem = AlbumItem(
            0,
            saveDir ?: "",
            "",
            AlbumType.IMAGE,
            currentTime,
            info ?: BasicInfo(),
            DownloadInfo(),
            MediaInfo(fileSize, null, imagePath ?: "", startTime, endTime),
            null,
        )

        insertOrReplace(albumItem)
        callback.invoke(albumItem)
    }

    /**
     * Chooses between update and insert by whether a row with the same albumItemId already exists.
     */
    private fun insertOrReplace(item: AlbumItem) {
        var success = false
        val queryAlbumItem = queryAlbumItem(item.albumItemId)
        if(queryAlbumItem != null){
            // An update counts as successful only when at least one row changed, so a count of 0
            // reports -1 to the listener.
            val count = AlbumDatabaseProvider.getInstance().albumDao().updateItem(item)
            success = count > 0
            AppLogger.logInfo("AlbumInterfaceImpl", "insertOrReplace update end:$success")
        }else{
            val result =  AlbumDatabaseProvider.getInstance().albumDao().insertItem(item)
            // Any row id above -1 counts as a successful insert.
            success = result > -1L
            AppLogger.logDebug("AlbumInterfaceImpl", "insertOrReplace insert end:$success")
        }
        // The listener is told for both insert and update through the same onAdd call.
        listener?.onAdd(if(success){ 200 }else{ -1 },item)
    }

    internal fun addRecordVideoItem(imagePath: String?, videoPath: String?, info: BasicInfo,
                           saveDir: String?, associatedId: String, duration:Int, startTime:Long, endTime:Long,
                           callback: (AlbumItem?) -> Any?,
    ){
        // Creation time in seconds, also embedded in the copied video's file name.
        val currentTimeS = System.currentTimeMillis()/1000
        val videoCacheDir = AlbumVideoCache.getVideoCacheDir(userId)
        // 获取视频的文件扩展名，默认为 mp4
        val videoFileName = File(videoPath).name
        // The extension starts after the first dot, so "clip.final.MP4" gives "final.mp4", while
        // "clip" or "clip." fall back to "mp4".
        val index = videoFileName.indexOf('.')
        val videoExtension = if (index != -1 && index < videoFileName.length - 1) {
            videoFileName.substring(index + 1).lowercase()
        } else {
            "mp4"
        }
        // 构建新的视频文件名
        val videoName = "${saveDir}_${info.deviceSn}_${info.channelIndex}_${currentTimeS}.${videoExtension}"

        val videoOrgPath = fileUtil.copyFile(videoPath ?: "",videoCacheDir,true,videoName)
        // An empty path from the copy means nothing was stored, so the callback gets null and no
        // row is written.
        if(videoOrgPath.isEmpty()){
            callback.invoke(null)
        }else{
            var currentInfo: BasicInfo = info
            // With an associated id and a missing device or channel name, the whole BasicInfo of
            // the first row sharing that associated id replaces the incoming one.
            if (associatedId.isNotEmpty() && (info.deviceName.isEmpty() || info.channelName.isEmpty())) {
                // 预览插入的，没有设备名称、通道名称,查询一下
                val previousItem = queryAlbumItemByAssociateId(associatedId)
                if (previousItem.isNotEmpty()) {
                    currentInfo = previousItem[0].basicInfo
                }
            }

            var videoDuration = duration
            // Any duration of zero or below is replaced by the length read from the copied file.
            if (videoDuration <= 0) {
                // 未传入时长时从视频文件读取（秒）
                videoDuration = try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(videoOrgPath)
                        val durationMs = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                        // Integer division truncates, so 5999 ms becomes 5 seconds; missing or
                        // non-numeric metadata yields 0.
                        val durationS = durationMs / 1000
                        durationS.toInt()
                    } finally {
                        // The retriever is released even when setDataSource or extraction throws.
                        mediaMetadataRetriever.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure reading the metadata leaves the duration at 0 instead of
                    // stopping the insert.
                    0
                }
            }

            val file = File(imagePath)
            // The cover image goes in the picture slot and the copied video in the video slot; the
            // video entry carries the resolved duration and the cache path, not the source path.
            val albumItem = AlbumItem(
                0,
                saveDir ?: "",
                associatedId,
                AlbumType.VIDEO,
                currentTimeS,
                currentInfo,
                DownloadInfo(),
                MediaInfo(file.length(), null, imagePath ?: "", startTime, startTime),
                MediaInfo(File(videoOrgPath).length(), videoDuration, videoOrgPath, startTime, endTime),
            )
            AppLogger.logDebug("AlbumInterfaceImpl", "addRecordVideo insertOrReplace:$albumItem")
            insertOrReplace(albumItem)
            callback.invoke(albumItem)
        }
    }

    private fun queryAlbumItemByAssociateId(associateId:String): List<AlbumItem> {
        val albumDao = AlbumDatabaseProvider.getInstance().albumDao()
        // RoomSQLiteQuery.acquire takes a statement from Room's shared pool, sized here for one
        // bound argument.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM local_album_tb where associatedId = (?)", 1)
        query.bindString(1, associateId)
        val database: RoomDatabase = albumDao.database
        // Throws when called inside a suspending transaction, since this query blocks the current
        // thread.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        try {
            return readAlbumItems(cursor)
        } finally {
            // Closing the cursor and releasing the query in finally returns the statement to the
            // pool even when row mapping throws.
            cursor.close()
            query.release()
        }
    }

    internal fun queryAlbumItem(targetAlbumItemId: String?):AlbumItem? {
        val albumDao = AlbumDatabaseProvider.getInstance().albumDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM local_album_tb where albumItemId = (?)", 1)
        if (targetAlbumItemId == null) {
            // SQL equality with NULL never matches, so a null id always yields no row and a null
            // result.
            query.bindNull(1)
        } else {
            query.bindString(1, targetAlbumItemId)
        }
        val database: RoomDatabase = albumDao.database
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        val list = try {
            readAlbumItems(cursor)
        } finally {
            cursor.close()
            query.release()
        }
        // Only the first matching row is returned; null when none matches.
        return list.firstOrNull()
    }

    /**
     * 将 local_album_tb 的查询结果转换为相册数据
     */
    private fun readAlbumItems(cursor: Cursor): List<AlbumItem> {
        // Each lookup throws IllegalArgumentException if the table lacks that column, so the
        // column names must stay in step with the table's embedded-field prefixes.
        val idIndex = getColumnIndexOrThrow(cursor, "id")
        val albumItemIdIndex = getColumnIndexOrThrow(cursor, "albumItemId")
        val associatedIdIndex = getColumnIndexOrThrow(cursor, "associatedId")
        val albumTypeIndex = getColumnIndexOrThrow(cursor, "albumType")
        val createTimeIndex = getColumnIndexOrThrow(cursor, "createTime")
        val deviceSnIndex = getColumnIndexOrThrow(cursor, "AlbumBasic_deviceSn")
        val deviceNameIndex = getColumnIndexOrThrow(cursor, "AlbumBasic_deviceName")
        val channelIndexIndex = getColumnIndexOrThrow(cursor, "AlbumBasic_channelIndex")
        val channelNameIndex = getColumnIndexOrThrow(cursor, "AlbumBasic_channelName")
        val deviceIdIndex = getColumnIndexOrThrow(cursor, "AlbumBasic_deviceId")
        val downloadStatusIndex = getColumnIndexOrThrow(cursor, "AlbumDownload_downloadStatus")
        val downloadPercentIndex = getColumnIndexOrThrow(cursor, "AlbumDownload_downloadPercent")
        val picFileSizeIndex = getColumnIndexOrThrow(cursor, "AlbumPic_fileSize")
        val picDurationIndex = getColumnIndexOrThrow(cursor, "AlbumPic_duration")
        val picLocalPathIndex = getColumnIndexOrThrow(cursor, "AlbumPic_localPath")
        val picStartTimeIndex = getColumnIndexOrThrow(cursor, "AlbumPic_startTime")
        val picEndTimeIndex = getColumnIndexOrThrow(cursor, "AlbumPic_endTime")
        val videoFileSizeIndex = getColumnIndexOrThrow(cursor, "AlbumVideo_fileSize")
        val videoDurationIndex = getColumnIndexOrThrow(cursor, "AlbumVideo_duration")
        val videoLocalPathIndex = getColumnIndexOrThrow(cursor, "AlbumVideo_localPath")
        val videoStartTimeIndex = getColumnIndexOrThrow(cursor, "AlbumVideo_startTime")
        val videoEndTimeIndex = getColumnIndexOrThrow(cursor, "AlbumVideo_endTime")
        // Capacity is presized to the row count because every row produces exactly one item.
        val list = ArrayList<AlbumItem>(cursor.count)
        while (cursor.moveToNext()) {
            val id = cursor.getLong(idIndex)
            val albumItemId = cursor.getString(albumItemIdIndex) ?: ""
            val associatedId = cursor.getString(associatedIdIndex) ?: ""
            val albumType = AlbumDao.toAlbumType(cursor.getString(albumTypeIndex))
            val createTime = cursor.getLong(createTimeIndex)
            // A group whose columns are all null is treated as absent; basic and download info
            // then fall back to default objects, while picture and video info stay null.
            val basicInfo = if (cursor.isNull(deviceSnIndex) && cursor.isNull(deviceNameIndex)
                && cursor.isNull(channelIndexIndex) && cursor.isNull(channelNameIndex)
                && cursor.isNull(deviceIdIndex)) {
                null
            } else {
                BasicInfo(
                    cursor.getString(deviceSnIndex) ?: "",
                    cursor.getString(deviceNameIndex) ?: "",
                    cursor.getInt(channelIndexIndex),
                    cursor.getString(channelNameIndex) ?: "",
                    cursor.getString(deviceIdIndex) ?: "",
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
                    cursor.getString(picLocalPathIndex) ?: "",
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
                    cursor.getString(videoLocalPathIndex) ?: "",
                    cursor.getLong(videoStartTimeIndex),
                    cursor.getLong(videoEndTimeIndex),
                )
            }
            // The positional argument order here defines how the other methods' AlbumItem
            // constructor calls map onto the table.
            list.add(AlbumItem(id, albumItemId, associatedId, albumType, createTime, basicInfo ?: BasicInfo(), downloadInfo ?: DownloadInfo(), picInfo, videoInfo))
        }
        return list
    }


    private suspend fun addOrUpdateAlbumDataSuspend(saveDir: String, albumItem: AlbumItem?, callback: ResultCallback) {
        if (albumItem == null) {
            callback.invoke(null)
            return
        }
        // The given item is written as is, so its albumItemId decides between update and insert.
        insertOrReplace(albumItem)
        callback.invoke(albumItem)
    }

    /**
     * 根据ID取相册数据
     */
    private suspend fun getAlbumItemByIdSuspend(callback: ResultCallback?, albumItemId: String?) {
        // With a null callback the safe call skips evaluating its argument, so no query runs at
        // all.
        callback?.invoke(queryAlbumItem(albumItemId))
    }

    /**
     * 取相册文件 list
     */
    private suspend fun getAlbumItemListSuspend(callback: ResultCallback?) {
        // As with the lookup by id, nothing is queried when the callback is null.
        callback?.invoke(AlbumDatabaseProvider.getInstance().albumDao().getAllAlbumItems())
    }

    /**
     * 取最新一条数据
     */
    private suspend fun getNewestAlbumItemSuspend(callback: ResultCallback?) {
        // Newest-item selection is left to the DAO; a null callback skips the query.
        callback?.invoke(AlbumDatabaseProvider.getInstance().albumDao().getNewestAlbumItem())
    }



    /**
     * Runs after the database switch in setUserId and uses the userId field as it stands when the
     * coroutine starts.
     */
    private suspend fun setUserIdSuspend() {
    //创建目录
            AlbumVideoCache.getVideoCacheDir(userId)
            // The user's own folder, and the albums of an old per-user config file moved into the database
            importHistoryAlbumConfig()
    }

}
