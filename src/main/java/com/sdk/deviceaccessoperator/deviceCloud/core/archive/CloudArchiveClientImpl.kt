/*
 * Fetches one page of cloud-archive video slices over HTTP and reports it through an
 * AddDeviceIpCallback. Callers set the task id, time range and paging cursor with updateParams,
 * then call dispatchClientTask. That method snapshots those values, posts the request on an IO
 * coroutine, parses the wrapped response with ArchiveVideoListTypeToken and maps each slice to a
 * RecordVideoBean. The callback receives a status code, the slice list as JSON, and a
 * CloudArchiveExOutParams holding the page's first and last slices.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive

import com.sdk.common.datadefine.urlcofig.ProductConfig
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.core.data.ArchiveReqListData
import com.sdk.deviceaccessoperator.deviceCloud.core.data.ArchiveSliceListRspData
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.AbsCloudClient
import com.sdk.deviceaccessoperator.download.engin.common.bean.CLOUDSTORAGE_DOWNLOAD_CODE
import com.sdk.deviceaccessoperator.download.engin.common.bean.RecordVideoBean
import com.sdk.deviceaccessoperator.net.NetRequester
import com.sdk.deviceaccessoperator.net.reqBean.ArchiveVideoListRequest
import com.sdk.deviceaccessoperator.net.rpyBean.ArchiveVideoListResponse
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging2.AppLogger
import callbacks.AddDeviceIpCallback
import time.DeviceTime
import time.DeviceTimeRange
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import java.time.ZonedDateTime

class CloudArchiveClientImpl : AbsCloudClient() {
    private val helper = ArchiveCloudHelper()
    private var taskId = ""
    private var timeRange: DeviceTimeRange = DeviceTimeRange()
    /**
     * This is the paging cursor sent with each request. Being public, callers can read or set it
     * directly as well as through updateParams.
     */
    var lastId = ""


    override fun dispatchClientTask(callback: AddDeviceIpCallback) {
        // The snapshot is taken on the calling thread, so updateParams reassignments made after
        // dispatch do not change the request already in flight.
        val requestData = ArchiveReqListData(
            taskId = taskId, timeRange = timeRange, lastId = lastId
        )
        // Reports the slice list as JSON together with its boundary entries.
        val block: (code: Int, data: ArchiveSliceListRspData?) -> Unit = { code, data ->
            val json = GsonUtils.gson.toJson(data?.data)
            val firstVideo = data?.data?.firstOrNull()
            val lastVideo = data?.data?.lastOrNull()
            callback.invoke(
                code, json, CloudArchiveExOutParams(lastVideo = lastVideo, firstVideo = firstVideo)
            )
        }
        // The callback is invoked on an IO worker thread, not on the caller's thread, so callers
        // must switch threads themselves for any UI work.
        CoroutineScope(Dispatchers.IO).launch {
            // UTC times are sent as the phone's wall-clock seconds; device times as they are.
            val startTime = requestData.timeRange.startTime.localSeconds()
            val endTime = requestData.timeRange.endTime.localSeconds()
            val request = ArchiveVideoListRequest(
                id = requestData.taskId,
                startTime = startTime.toInt(),
                endTime = endTime.toInt(),
                lastId = requestData.lastId
            )
            AppLogger.logInfo(javaClass.simpleName, "getArchiveVideoList request: $request")
            val baseResponse = NetRequester.sharedInstance.netRequest<String>(
                "/${ProductConfig.type.commUrlPrefix}/cloud-disk/video/list",
                GsonUtils.gson.toJson(request)
            )
            AppLogger.logInfo(
                javaClass.simpleName,
                "getArchiveVideoList response: ${baseResponse.data}"
            )
            // A response without a body (the request failed) is reported as UNKNOWN with null data.
            baseResponse.data?.let {
                val type = ArchiveVideoListTypeToken().type
                val rpyData = GsonUtils.gson.fromJson<ResponseResultRpy<ArchiveVideoListResponse>?>(
                    it, type
                )
                // A body without a basic block falls back to UNKNOWN, so a malformed reply is
                // never treated as success.
                val code = rpyData?.basic?.code ?: CLOUDSTORAGE_DOWNLOAD_CODE.UNKNOWN.code
                val achieveListContainer = rpyData?.data
                // A non-success code, or success with no data container, reports null data: the
                // JSON becomes "null" and both boundary entries are null.
                if (code == CLOUDSTORAGE_DOWNLOAD_CODE.SUCCESS.code && achieveListContainer != null) {
                    val sliceList = arrayListOf<RecordVideoBean>()
                    // A null list yields an empty slice list, which still reports success with
                    // both firstVideo and lastVideo null.
                    achieveListContainer.list?.forEach{ slice->
                      val bean = RecordVideoBean()
                        bean.id=slice.id ?:""
                        bean.indexFileName = slice.indexFileName ?:""
                        // Missing numeric fields default to 0. A non-numeric string throws
                        // NumberFormatException inside the coroutine, and then the callback is
                        // never invoked.
                        bean.indexFileSeq = (slice.indexFileSeq ?: "0").toInt()
                        bean.startTime =  (slice.startTime ?: "0").toLong()
                        bean.endTime = (slice.endTime ?: "0").toLong()
                        sliceList.add(bean)
                    }
                    val listData = ArchiveSliceListRspData(sliceList)
                    block.invoke(code, listData)
                } else {
                    block.invoke(code, null)
                }
            } ?: block.invoke(CLOUDSTORAGE_DOWNLOAD_CODE.UNKNOWN.code, null)
        }
    }


    /**
     * Only non-null fields overwrite state, so a params object with null fields keeps the earlier
     * values.
     */
    fun updateParams(params: CloudArchiveExInParams) {
        params.taskId?.let {
            taskId = it
        }
        params.timeRange?.let {
            timeRange = it
        }
        params.lastId?.let {
            lastId = it
        }
    }
}

/**
 * For a UTC time of 1000 on a phone at UTC+8, the result is 1000 + 28800 = 29800, while other
 * formats pass timeSecond through unchanged. The offset is read at call time, so it follows the
 * current daylight-saving state rather than that of the stored instant.
 */
private fun DeviceTime.localSeconds(): Long =
    if (format === DeviceTimeFormat.UTC) timeSecond + ZonedDateTime.now().offset.totalSeconds else timeSecond
