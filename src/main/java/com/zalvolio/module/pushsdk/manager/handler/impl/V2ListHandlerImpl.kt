/*
 * Fetches one page of push messages for a QueryParam and delivers it as a cold Flow. The query is
 * copied into a QueryParamSingleTypeReq and sent to "/user/message/list". The SDK callback is
 * turned into a suspending call with a 50-second timeout, running on Dispatchers.IO. The response
 * is reduced to a pair of the response (kept only on the success code) and a result code. Each
 * collection emits one map, keyed by msgType, holding the converted PushData list and that code.
 */
package com.zalvolio.module.pushsdk.manager.handler.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.pushsdk.manager.QueryParam
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.module.pushsdk.manager.request.PushMsgListResp
import com.zalvolio.module.pushsdk.manager.request.QueryParamSingleTypeReq
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger
import time.Clock

/**
 * Holds no state besides the log tag, so every fetchList call builds an independent request.
 */
class V2ListHandlerImpl {

    private val TAG = "V2ListHandlerImpl"

    // 暴露 Flow
    fun fetchList(currentListParam: QueryParam): Flow<Map<Int, Pair<ArrayList<PushData>, Int>>> = flow {
        val lastId = currentListParam.lastMsgId
        // The request carries the time range twice: as millisecond values and as formatted local
        // strings.
        val tempStartTime =  MessageUtilKt.toMillis(currentListParam.beginTime)
        val tempEndTime =  MessageUtilKt.toMillis(currentListParam.endTime)
        // Only the local begin string falls back to the current time when beginTime is null;
        // endLocalTime stays null in that case.
        val beginTime = MessageUtilKt.formatTime(currentListParam.beginTime ?: Clock.now())
        val endTime = currentListParam.endTime?.let { MessageUtilKt.formatTime(it) }
        val pageNum = currentListParam.pageNum
        val pageSize = currentListParam.pageSize
        val channel = currentListParam.channels
        val msgType = currentListParam.msgType
        // A null eventTypes becomes an empty list before it is passed to expandCommTypes.
        val eventType = currentListParam.eventTypes ?: arrayListOf()
        val callStatus = currentListParam.callStatus
        val readStatus = currentListParam.readStatus
        val msgStatus = currentListParam.msgStatus

        // The field names change on the way to the server: msgStatus is sent as answerStatus and
        // callStatus as processStatus.
        val mSkipTypeParam = QueryParamSingleTypeReq(
            lastMsgId = lastId,
            beginTime = tempStartTime,
            endTime = tempEndTime,
            beginLocalTime = beginTime,
            endLocalTime = endTime,
            pageNum = pageNum,
            pageSize = pageSize,
            channels = channel,
            msgType = msgType,
            eventTypes = MessageUtilKt.expandCommTypes(eventType),
            readStatus = readStatus,
            answerStatus = msgStatus,
            processStatus = callStatus
        )
        AppLogger.logDebug(TAG, "fetchV2Message request params:$mSkipTypeParam")

        // The request job is launched in NetRequester.netScope rather than the collector's scope,
        // and the flow suspends on it at await.
        val deferred = NetRequester.netScope.async(Dispatchers.IO) {
            val result = NetRequester.doJNITimeOutRequest(
                timeout = 50 * 1000L
            ) {
                // This bridges the SDK callback into the coroutine. onFailed builds a response
                // whose basic holds errCode and errMsg, so an SDK failure still resumes with a
                // result code.
                suspendCancellableCoroutine<ResponseResultRpy<PushMsgListResp>> { cont ->
                    FenveNiaSDK.getInstance().request(
                        "/user/message/list",
                        mSkipTypeParam,
                        object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<PushMsgListResp>> {
                            override fun onFailed(errCode: Int, errMsg: String?) {
                                val rpy = BasicRpy().apply {
                                    code = errCode
                                    msg = errMsg
                                }
                                cont.resumeSafe(ResponseResultRpy<PushMsgListResp>().apply { basic = rpy })
                                AppLogger.logError("netRequest", "errCode:$errCode, errMsg:$errMsg")
                            }

                            override fun onSuccess(rpy: ResponseResultRpy<PushMsgListResp>) {
                                cont.resumeSafe(rpy)
                            }
                        }
                    )
                }
            }
            // Failed, Error and any other outcome all collapse to a null response with code -1.
            return@async when (result) {
                is Success -> {
                    val responseResult = result.data
                    val basic = responseResult?.basic
                    // A null response or null basic yields -1. For example, code 500 gives
                    // Pair(null, 500): the caller receives an empty list but sees 500.
                    val code = if (responseResult == null || basic == null) -1 else basic.code
                    Pair(
                        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            responseResult
                        } else null,
                        code
                    )
                }
                is Failed -> {
                    return@async Pair(null, -1)
                }
                is Error -> {
                    return@async Pair(null, -1)
                }
                else -> {
                    return@async Pair(null, -1)
                }
            }
        }

        val result = deferred.await()
        // This projection of a few fields exists only for the debug log below.
        val list = result.first?.data?.list?.map {
            mapOf(
                "id" to it.id,
                "startTime" to it.startTime,
                "eventTime" to it.eventTime,
                "devEventTime" to it.devEventTime,
                "eventName" to it.eventName,
                "eventType" to it.eventType
            )
        }
        AppLogger.logDebug(TAG, "fetchV2Message response list:${GsonUtils.gson.toJson(list)}")
        AppLogger.logInfo(TAG, "fetchV2Message msgType:${mSkipTypeParam.msgType},data size:${result.first?.data?.list?.size},hasNext:${result.first?.data?.hasNext}, code:${result.second}")
        val data = result.first?.data?.list?.map {
            // Each item is converted using the msgType from the query, not a type read from the
            // item.
            PushData.transFromPush2Info(it, msgType = currentListParam.msgType)
        }
        // A missing response or list becomes an empty list, so an empty list is emitted instead of
        // nothing.
        val listData = data ?: ArrayList()
        // The emitted map always has exactly one entry, keyed by msgType, and its list is a fresh
        // ArrayList copy.
        emit( mapOf(currentListParam.msgType to Pair( ArrayList(listData),result.second)))

    }
}
