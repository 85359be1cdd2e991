/*
 * Runs an image-based target search once the device has reported its image constraints. invoke
 * reads size and byte limits from the AttrType map, using defaults where they are missing. Then,
 * on an IO coroutine, it compresses every path in imagePathList to fit those limits, builds a
 * SearchTargetIndexReq from the constructor fields and sends it through
 * QuerySearchOperatorImpl.searchTargetIndex. The search reply is wrapped as an errorCode/data map
 * and passed with the callback to StartupUtils.resumeWithMap. A null AttrType leaves every limit
 * at its default.
 */
package com.zalvolio.wys_device_access

import android.graphics.Bitmap

import com.sdk.deviceaccess.devapi.request.PicInfoReq
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccessoperator.query.bean.AttrType
import com.sdk.deviceaccessoperator.query.bean.toMap
import com.beldevo.superlive2.sartuptask.StartupUtils

import app.util4.ImageUtils

import com.sdk.deviceaccessoperator.operator.impl.QuerySearchOperatorImpl

import timeutil.DeviceTimeUtil

import java.util.Date
import java.util.HashMap
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchByImageCallback(
    private val devId: String,
    private val channels: List<Long>,
    private val timeFormat: Long,
    private val plugin: WysDeviceAccessPlugin,
    private val startTime: Long,
    private val endTime: Long,
    private val similarity: Long,
    private val limit: Long,
    private val imagePathList: List<String>,
    private val callback: (Result<Map<String, Any?>>) -> Unit
) :
    (Int, AttrType?) -> Unit {
    override fun invoke(code: Int, data: AttrType?) {
        // Image constraints reported by the device, with defaults when absent
        val resultMap = data?.toMap() as? Map<*, *> ?: emptyMap<Any, Any>()
        // The safe casts mean a value of another type, such as a Long stored under an Int key,
        // also falls back to the default.
        val picWidthMin = resultMap["picWidthMin"] as? Int ?: 128
        val picWidthMax = resultMap["picWidthMax"] as? Int ?: 1920
        val picHeightMin = resultMap["picHeightMin"] as? Int ?: 128
        val picHeightMax = resultMap["picHeightMax"] as? Int ?: 1920
        // The default here is 1024 * 1024 = 1048576. It is later narrowed with toInt(), so a
        // device value above Int.MAX_VALUE would not survive intact.
        val picDataMaxSize = resultMap["picDataMaxSize"] as? Long ?: (1024 * 1024).toLong()
        // Compression and the request run in a new scope on Dispatchers.IO, so invoke returns
        // before the search finishes and the callback fires later.
        CoroutineScope(Dispatchers.IO).launch {
            val searchTargetIndexReq = SearchTargetIndexReq()
            searchTargetIndexReq.searchType = "byImage"
            searchTargetIndexReq.chls= channels.map { it.toInt() }.toMutableList()
            searchTargetIndexReq.deviceTimeFormat = timeFormat.toInt()
            // startTime is in seconds, and multiplying by 1000 gives the milliseconds that Date
            // expects; for example, 60 becomes 60000. With format 0 the string is built in UTC,
            // and otherwise DeviceTimeUtil.formatMillis builds it.
            searchTargetIndexReq.startTime = if (timeFormat.toInt() == 0) {
                val formatter = DeviceTimeUtil.createFormat()
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                formatter.format(Date(startTime * 1000))
            } else {
                DeviceTimeUtil.formatMillis(startTime * 1000)
            }
            // endTime follows the same seconds-to-milliseconds and format rule as startTime.
            searchTargetIndexReq.endTime = if (timeFormat.toInt() == 0) {
                val formatter = DeviceTimeUtil.createFormat()
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                formatter.format(Date(endTime * 1000))
            } else {
                DeviceTimeUtil.formatMillis(endTime * 1000)
            }
            searchTargetIndexReq.picSimilarity = similarity.toInt()
            // The limit is sent as text; for example, a limit of 50 becomes "50".
            searchTargetIndexReq.resultLimit = "$limit"
            // The index is the position in imagePathList, so each PicInfoReq maps back to its
            // source path; for example, the second path gets index 1.
            searchTargetIndexReq.picInfos = imagePathList.mapIndexed { position, it ->
                val result = ImageUtils.compressImage(
                    it,
                    picWidthMin..picWidthMax,
                    picHeightMin..picHeightMax,
                    picDataMaxSize.toInt(),
                    Bitmap.CompressFormat.JPEG
                )
                val picInfoReq = PicInfoReq()
                picInfoReq.index = position
                // The compression result is read as the encoded data plus a width/height pair. If
                // compression returns null, the entry is still sent, with empty data and a size of
                // 0 by 0.
                picInfoReq.data = result?.first ?: ""
                picInfoReq.picWidth = result?.second?.first ?: 0
                picInfoReq.picHeight = result?.second?.second ?: 0
                picInfoReq
            }
            QuerySearchOperatorImpl.searchTargetIndex(
                "searchByImage",
                devId,
                searchTargetIndexReq
            ) { code, data ->
                val resultMap = HashMap<String, Any?>()
                resultMap.put("errorCode", code)
                // A null result list gives a null data entry; otherwise each item becomes its
                // toMap form.
                resultMap.put("data", data?.map { it.toMap() })
                StartupUtils.resumeWithMap<Map<String, Any?>>(resultMap, callback)
            }
        }
    }
}
