/*
 * Front end for device-side image and record queries, tied to the user id that DownloadInitializer
 * stores. Most entry points check hasUserId, build a request and get a playback access for the
 * device from DeviceAccessFactory. They send the request through its cmdController, wrapping the
 * caller's lambda in a handler that delivers the result later. querySearchOptions can answer from
 * an in-memory cache. requestTargetData first reads the newest stored row and returns it while its
 * image files still exist; otherwise it deletes the row and asks the device. searchRecEvents skips
 * the user check and runs its work on the IO dispatcher.
 */
package com.sdk.deviceaccessoperator.operator.impl

import android.graphics.Bitmap
import app.util.CaseComparator
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.util4.ImageUtils
import com.sdk.deviceaccess.devapi.request.DetectTargetReq
import com.sdk.deviceaccess.devapi.request.ExtractTargetReq
import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import com.sdk.deviceaccess.devapi.request.RequestExtractTargetData
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.DetectTargetData
import com.sdk.deviceaccess.devapi.result.DevSearchRecEvent
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexRes
import com.sdk.deviceaccessoperator.query.bean.AttrType
import com.sdk.deviceaccessoperator.query.bean.DevSearchTypeOptions
import com.sdk.deviceaccessoperator.query.bean.LocalSearchRecEvent
import com.sdk.deviceaccessoperator.query.bean.ObjPicData
import com.sdk.deviceaccessoperator.query.bean.RectData
import com.sdk.deviceaccessoperator.query.bean.RequestTargetData
import com.sdk.deviceaccessoperator.query.db.DeviceQueryDatabase
import access.DeviceAccessFactory
import deviceaccess.callbacks.DetectTargetCallback
import deviceaccess.callbacks.ExtractTargetCallback
import deviceaccess.callbacks.RequestTargetDataCallback
import deviceaccess.callbacks.SearchTargetIndexCallback
import deviceaccess.callbacks.SearchTextIndexCallback
import deviceaccess.callbacks.TargetListCallback
import logging2.AppLogger
import callbacks.ResultCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal object QuerySearchOperatorImpl {

    const val TAG = "DAQuerySearchOperatorImpl"

    val requestLimiter = CaseComparator(3)

    /**
     * 获取检索选项缓存时间
     */
    val searchOptionsCache = HashMap<String,Pair<Long,DevSearchTypeOptions>>()

    /**
     * Empty means not initialized. DownloadInitializer.initialize assigns it, and every method
     * here except searchRecEvents refuses to run while it is empty.
     */
    var userId : String = ""

    /**
     * 检查是否初始化
     */
    fun hasUserId(): Boolean {
        return userId.length > 0
    }

    /**
     * Compresses the image to JPEG and sends a single-item detect request.
     * DetectImageTargetCallback receives the request that was built here together with the caller's
     * callback.
     */
    fun detectImageTarget(
        deviceId: String,
        imagePath: String,
        callback: (Int, List<DetectTargetData>?) -> Any
    ) {

        // Without a user id the method logs and returns without ever invoking callback.
        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "detectImageTarget userId is empty!")
            return
        }

        //压缩图片
        val result = ImageUtils.compressImage(imagePath,
            compressFormat = Bitmap.CompressFormat.JPEG)
        // compressImage returns a nullable pair of the compressed path and (width, height). A null
        // result sends an empty path with a 0×0 size instead of failing.
        val imgPath = result?.first?:""  // 这是压缩后的图片路径
        val imgWidth = result?.second?.first?:0
        val imgHeight = result?.second?.second?:0

        val req = RequestDetectTargetData(0, imgWidth, imgHeight, imgData = imgPath)

        val reqDetectTarget = DetectTargetReq(mutableListOf(req))

        val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
        // The command is addressed to the access object's deviceId, and the lambda casts the
        // handler's results to the caller's parameter types.
        deviceQuery.cmdController.sendCmd(deviceQuery.deviceId,
            DetectTargetCallback(reqDetectTarget, DetectImageTargetCallback(req) { code, list -> callback(code as Int, list as List<DetectTargetData>?) }))
    }

    fun extractTargetImage(deviceId: String,
        imagePath: String, data: DetectTargetData,
                           callback: (Int?, String?) -> Any) {

        // As in detectImageTarget, a missing user id means no request is sent and callback is
        // never invoked.
        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "detectImageTarget userId is empty!")
            return
        }

        //压缩图片
        val result = ImageUtils.compressImage(imagePath,
            compressFormat = Bitmap.CompressFormat.JPEG)
        val imgPath = result?.first?:""  // 这是压缩后的图片路径
        val imgWidth = result?.second?.first?:0
        val imgHeight = result?.second?.second?:0

        // Compression falls back to an empty path and a 0×0 size, as in detectImageTarget. The
        // resulting item is paired with data into a one-element ExtractTargetReq.
        val detectData = RequestDetectTargetData(0, imgWidth, imgHeight, imgData = imgPath)

        val requestData = RequestExtractTargetData(detectData,data)

        val reqDetectTarget = ExtractTargetReq(mutableListOf(requestData))

        val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
        deviceQuery.cmdController.sendCmd(deviceQuery.deviceId,
            ExtractTargetCallback(reqDetectTarget, ExtractTargetHandler(detectData,callback)))

    }

    /**
     * 查询检索选项
     */
    fun querySearchOptions(deviceId: String, index: String, callback: (Int, AttrType?) -> Any) {

        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "querySearchOptions userId is empty!")
            return
        }

        // Reuse needs an entry for deviceId stored less than 600,000 ms (10 × 60 × 1000) ago.
        // Stored at t = 1,000,000 and asked at 1,500,000, the difference is 500,000 and the entry
        // is reused; at 1,600,000 it equals the limit and a new request is sent.
        if (searchOptionsCache[deviceId] != null && System.currentTimeMillis() - (searchOptionsCache[deviceId]?.first
                ?: 0L) < 10 * 60 * 1000
        ) {//10分钟内不需要再请求
            AppLogger.logInfo(
                "DAQuerySearchOperatorImpl",
                "querySearchOptions reused:${deviceId}  ${index}"
            )
            // The cache holds options for the whole device, so the index is resolved with
            // getAttrType on each reuse, which may give null.
            callback.invoke(
                200, searchOptionsCache[deviceId]?.second
                    ?.getAttrType(index)
            )
            return
        }


        AppLogger.logInfo("DAQuerySearchOperatorImpl", "querySearchOptions ${deviceId}  ${index}")
        val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
        // On a cache miss or expiry the device is queried, and the handler receives index,
        // deviceId and the callback.
        deviceQuery.cmdController.sendCmd(deviceQuery.deviceId,
            TargetListCallback(QuerySearchOptionsHandler(index,deviceId,callback)))
    }

    fun requestTargetData(
        deviceId: String,
        index: String,
        callback: (Int?, RequestTargetData?) -> Any
    ) {

        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "requestTargetData userId is empty!")
            return
        }

        //先查询数据是否有存在 ：
        // 如果有则直接返回 ；
        // 如果无则继续请求目标图片
        val dao = DeviceQueryDatabase.getInstance().deviceQueryDao()
        val currentUserId: String? = userId
        val converters = dao.converters
        // Only the newest row is used: rows come ordered by createTime descending and just the
        // first is read. The three placeholders are bound 1-based in the order userId, devId,
        // index.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM RequestTargetData where userId = (?) AND devId = (?) AND `index`= (?) ORDER BY createTime desc",
            3
        )
        if (currentUserId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, currentUserId)
        }
        query.bindString(2, deviceId)
        query.bindString(3, index)
        val db = dao.db
        // Room's check fails the call inside a suspending transaction. The lookup and any delete
        // below run blocking on the caller's thread.
        db.assertNotSuspendingTransaction()
        // The false flag asks Room not to copy the cursor, so the finally block below must close
        // it.
        val cursor = query(db, query, false, null)
        val requestTargetData: RequestTargetData? = try {
            // A missing column throws here, and the finally block still closes the cursor and
            // releases the query.
            val idColumn = getColumnIndexOrThrow(cursor, "id")
            val createTimeColumn = getColumnIndexOrThrow(cursor, "createTime")
            val userIdColumn = getColumnIndexOrThrow(cursor, "userId")
            val devIdColumn = getColumnIndexOrThrow(cursor, "devId")
            val indexColumn = getColumnIndexOrThrow(cursor, "index")
            val backgroundPicDatasColumn = getColumnIndexOrThrow(cursor, "backgroundPicDatas")
            val isDeleteColumn = getColumnIndexOrThrow(cursor, "isDelete")
            val similarityColumn = getColumnIndexOrThrow(cursor, "similarity")
            val picWidthColumn = getColumnIndexOrThrow(cursor, "picWidth")
            val picHeightColumn = getColumnIndexOrThrow(cursor, "picHeight")
            val ruleInfosColumn = getColumnIndexOrThrow(cursor, "ruleInfos")
            val scaleWidthColumn = getColumnIndexOrThrow(cursor, "scaleWidth")
            val scaleHeightColumn = getColumnIndexOrThrow(cursor, "scaleHeight")
            val targetIdColumn = getColumnIndexOrThrow(cursor, "targetID")
            val targetTypeColumn = getColumnIndexOrThrow(cursor, "targetType")
            val eventTypeColumn = getColumnIndexOrThrow(cursor, "eventType")
            val timeStampColumn = getColumnIndexOrThrow(cursor, "timeStamp")
            val timeStampLocalStrColumn = getColumnIndexOrThrow(cursor, "timeStampLocalStr")
            val timeStampUtcStrColumn = getColumnIndexOrThrow(cursor, "timeStampUtcStr")
            val startTimeColumn = getColumnIndexOrThrow(cursor, "startTime")
            val startTimeLocalStrColumn = getColumnIndexOrThrow(cursor, "startTimeLocalStr")
            val startTimeUtcStrColumn = getColumnIndexOrThrow(cursor, "startTimeUtcStr")
            val endTimeColumn = getColumnIndexOrThrow(cursor, "endTime")
            val endTimeLocalStrColumn = getColumnIndexOrThrow(cursor, "endTimeLocalStr")
            val endTimeUtcStrColumn = getColumnIndexOrThrow(cursor, "endTimeUtcStr")
            val plateAttrInfoColumn = getColumnIndexOrThrow(cursor, "plateAttrInfo")
            val vehicleAttrInfoColumn = getColumnIndexOrThrow(cursor, "vehicleAttrInfo")
            val nonMotorVehicleAttrInfoColumn = getColumnIndexOrThrow(cursor, "nonMotorVehicleAttrInfo")
            val humanAttrInfoColumn = getColumnIndexOrThrow(cursor, "humanAttrInfo")
            val objPicWidthColumn = getColumnIndexOrThrow(cursor, "ObjPic_picWidth")
            val objPicHeightColumn = getColumnIndexOrThrow(cursor, "ObjPic_picHeight")
            val objPicUserIdColumn = getColumnIndexOrThrow(cursor, "ObjPic_userId")
            val objPicDevIdColumn = getColumnIndexOrThrow(cursor, "ObjPic_devId")
            val objPicIndexColumn = getColumnIndexOrThrow(cursor, "ObjPic_index")
            val rectLeftColumn = getColumnIndexOrThrow(cursor, "Rect_left")
            val rectTopColumn = getColumnIndexOrThrow(cursor, "Rect_top")
            val rectRightColumn = getColumnIndexOrThrow(cursor, "Rect_right")
            val rectBottomColumn = getColumnIndexOrThrow(cursor, "Rect_bottom")
            // An empty result yields null, which skips the file checks and goes straight to the
            // device request.
            if (cursor.moveToFirst()) {
                // The embedded ObjPic object is null only when all five of its columns are NULL.
                // Otherwise it is built, and any NULL string column becomes empty.
                val objPicData: ObjPicData?
                if (cursor.isNull(objPicWidthColumn) && cursor.isNull(objPicHeightColumn)
                    && cursor.isNull(objPicUserIdColumn) && cursor.isNull(objPicDevIdColumn)
                    && cursor.isNull(objPicIndexColumn)) {
                    objPicData = null
                } else {
                    objPicData = ObjPicData()
                    objPicData.picWidth = cursor.getInt(objPicWidthColumn)
                    objPicData.picHeight = cursor.getInt(objPicHeightColumn)
                    objPicData.userId = if (cursor.isNull(objPicUserIdColumn)) "" else cursor.getString(objPicUserIdColumn)
                    objPicData.devId = if (cursor.isNull(objPicDevIdColumn)) "" else cursor.getString(objPicDevIdColumn)
                    objPicData.index = if (cursor.isNull(objPicIndexColumn)) "" else cursor.getString(objPicIndexColumn)
                }
                // Rect follows the same rule: it is null only when all four edge columns are NULL.
                val rectData: RectData?
                if (cursor.isNull(rectLeftColumn) && cursor.isNull(rectTopColumn)
                    && cursor.isNull(rectRightColumn) && cursor.isNull(rectBottomColumn)) {
                    rectData = null
                } else {
                    val left = cursor.getInt(rectLeftColumn)
                    val top = cursor.getInt(rectTopColumn)
                    val right = cursor.getInt(rectRightColumn)
                    val bottom = cursor.getInt(rectBottomColumn)
                    rectData = RectData(left, top, right, bottom)
                }
                val data = RequestTargetData()
                data.id = cursor.getLong(idColumn)
                data.createTime = cursor.getLong(createTimeColumn)
                // Nullable text columns become empty strings rather than null throughout this
                // mapping.
                data.userId = if (cursor.isNull(userIdColumn)) "" else cursor.getString(userIdColumn)
                data.devId = if (cursor.isNull(devIdColumn)) "" else cursor.getString(devIdColumn)
                data.index = if (cursor.isNull(indexColumn)) "" else cursor.getString(indexColumn)
                val backgroundPicDatasJson = if (cursor.isNull(backgroundPicDatasColumn)) {
                    null
                } else {
                    cursor.getString(backgroundPicDatasColumn)
                }
                // Stored strings are decoded by the dao's converters, which receive null when the
                // column is NULL.
                data.backgroundPicDatas = converters.toBackgroundPicDatas(backgroundPicDatasJson)
                // isDelete is stored as an integer, and any non-zero value reads as true.
                data.isDelete = cursor.getInt(isDeleteColumn) != 0
                data.similarity = if (cursor.isNull(similarityColumn)) "" else cursor.getString(similarityColumn)
                data.picWidth = if (cursor.isNull(picWidthColumn)) "" else cursor.getString(picWidthColumn)
                data.picHeight = if (cursor.isNull(picHeightColumn)) "" else cursor.getString(picHeightColumn)
                data.ruleInfos = converters.toRuleInfoDataRes(
                    if (cursor.isNull(ruleInfosColumn)) null else cursor.getString(ruleInfosColumn)
                )
                data.scaleWidth = if (cursor.isNull(scaleWidthColumn)) "" else cursor.getString(scaleWidthColumn)
                data.scaleHeight = if (cursor.isNull(scaleHeightColumn)) "" else cursor.getString(scaleHeightColumn)
                data.targetID = cursor.getInt(targetIdColumn)
                data.targetType = if (cursor.isNull(targetTypeColumn)) "" else cursor.getString(targetTypeColumn)
                data.eventType = if (cursor.isNull(eventTypeColumn)) "" else cursor.getString(eventTypeColumn)
                data.timeStamp = cursor.getLong(timeStampColumn)
                data.timeStampLocalStr = if (cursor.isNull(timeStampLocalStrColumn)) ""
                else cursor.getString(timeStampLocalStrColumn)
                data.timeStampUtcStr = if (cursor.isNull(timeStampUtcStrColumn)) ""
                else cursor.getString(timeStampUtcStrColumn)
                data.startTime = cursor.getLong(startTimeColumn)
                data.startTimeLocalStr = if (cursor.isNull(startTimeLocalStrColumn)) ""
                else cursor.getString(startTimeLocalStrColumn)
                data.startTimeUtcStr = if (cursor.isNull(startTimeUtcStrColumn)) ""
                else cursor.getString(startTimeUtcStrColumn)
                data.endTime = cursor.getLong(endTimeColumn)
                data.endTimeLocalStr = if (cursor.isNull(endTimeLocalStrColumn)) ""
                else cursor.getString(endTimeLocalStrColumn)
                data.endTimeUtcStr = if (cursor.isNull(endTimeUtcStrColumn)) ""
                else cursor.getString(endTimeUtcStrColumn)
                data.plateAttrInfo = converters.toPlateAttrInfo(
                    if (cursor.isNull(plateAttrInfoColumn)) null else cursor.getString(plateAttrInfoColumn)
                )
                data.vehicleAttrInfo = converters.toVehicleAttrInfo(
                    if (cursor.isNull(vehicleAttrInfoColumn)) null else cursor.getString(vehicleAttrInfoColumn)
                )
                data.nonMotorVehicleAttrInfo = converters.toNonMotorVehicleAttrInfo(
                    if (cursor.isNull(nonMotorVehicleAttrInfoColumn)) null
                    else cursor.getString(nonMotorVehicleAttrInfoColumn)
                )
                data.humanAttrInfo = converters.toHumanAttrInfo(
                    if (cursor.isNull(humanAttrInfoColumn)) null else cursor.getString(humanAttrInfoColumn)
                )
                data.objPicData = objPicData
                data.rectData = rectData
                data
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }

        // A stored row is returned only if its image files are present and non-empty. Otherwise it
        // is deleted and the device is queried.
        if (requestTargetData != null) {
            // 背景图列表为空时视为图片不存在
            var existBgPicPath = requestTargetData.backgroundPicDatas != null
            requestTargetData.backgroundPicDatas?.forEach {
                existBgPicPath = existBgPicPath && run {
                    val file = File(it.picPath)
                    if (file.exists()) {
                        if(0.toLong() == file.length()){
                            false
                        }else{
                            true
                        }
                    }else{
                        false
                    }
                }
            }
            // 没有目标图时视为图片不存在
            val objPicChecked = requestTargetData.objPicData?.let {
                val file = File(it.picPath)
                existBgPicPath = existBgPicPath && if (file.exists()) {
                    if(0.toLong() == file.length()){
                        false
                    }else{
                        true
                    }
                }else{
                    false
                }
            }
            // Both a present objPicData and passing file checks are required. For example, a row
            // whose object picture file has length 0 is deleted rather than returned.
            if (objPicChecked != null && existBgPicPath) {
                callback.invoke(200, requestTargetData)
                return
            } else {
                //删除数据库中该数据
                val deleteDao = DeviceQueryDatabase.getInstance().deviceQueryDao()
                val id = requestTargetData.id
                val deleteDb = deleteDao.db
                deleteDb.assertNotSuspendingTransaction()
                // The prepared delete is borrowed from the dao and bound to this row's id. It runs
                // in a transaction and is released in finally even if the update throws.
                val deleteStatement = deleteDao.deleteByIdStatement
                val statement = deleteStatement.acquire()
                statement.bindLong(1, id)
                deleteDb.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    deleteDb.setTransactionSuccessful()
                } finally {
                    deleteDb.endTransaction()
                    deleteStatement.release(statement)
                }
            }
        }

        DeviceAccessFactory.createPlaybackAccess(deviceId)
        // An index containing '#' is fetched through reqEventSearchImage with
        // RequestTargetDataImageHandler. Any other index goes out as a RequestTargetDataCallback
        // command.
        if(index.contains("#")){
            DeviceAccessFactory.createPlaybackAccess(deviceId).reqEventSearchImage(index,
                RequestTargetDataImageHandler(deviceId,index,callback))
        }else{
            val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
            deviceQuery.cmdController.sendCmd(deviceQuery.deviceId,
                RequestTargetDataCallback(index,RequestTargetDataHandler(deviceId,index,callback)))
        }
    }

    /**
     * 通过文本描述进行找图
     */
    fun searchByText(deviceId: String, req: SearchTargetIndexReq, callback: (Int?, SearchTargetIndexRes?) -> Any) {

        // The result arrives through SearchByTextCallback. When userId is empty, the callback is
        // never invoked.
        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "searchByText userId is empty!")
            return
        }

        val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
        // SearchTextIndexCallback carries req, and the lambda casts the handler's results to the
        // caller's nullable types.
        deviceQuery.cmdController.sendCmd(deviceQuery.deviceId, SearchTextIndexCallback(req,
            SearchByTextCallback { code, list -> callback(code as Int?, list as SearchTargetIndexRes?) }
        ))
    }

    /**
     * 根据检索参数检索录像
     */
    fun searchRecEvents(deviceId: String, list: ArrayList<DevSearchRecEvent>,
                                     year: Int,
                                     month: Int,
                                     day: Int,
                                     range: Int,
                                     indexBegin: Int,
                                     callback: (Int, ArrayList<LocalSearchRecEvent>?) -> Any){

        // There is no userId check here. The call returns immediately, and searchRecEventsTask
        // runs on an IO thread in a fresh CoroutineScope that nothing here keeps or cancels.
        CoroutineScope(Dispatchers.IO).launch {


            searchRecEventsTask(list,indexBegin,callback,deviceId,year, month,day, range)

        }

    }

    /**
     * 检索视频文件index
     */
    fun searchTargetIndex(caller: String, deviceId: String, req: SearchTargetIndexReq,
                          callback: (Int, SearchTargetIndexRes?) -> Any) {

        // caller is used only to label this error log message.
        if (!hasUserId()) {
            AppLogger.logError("DAQuerySearchOperatorImpl", "$caller userId is empty!")
            return
        }
        val deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId)
        // The inner lambda builds this package's SearchTargetIndexCallback handler by its full
        // name. This distinguishes it from the imported
        // deviceaccess.callbacks.SearchTargetIndexCallback command that wraps it.
        deviceQuery.cmdController.sendCmd(deviceQuery.deviceId,
            SearchTargetIndexCallback(req, com.sdk.deviceaccessoperator.operator.impl.SearchTargetIndexCallback { code, list -> callback(code as Int, list as SearchTargetIndexRes?) }))
    }

}
