/*
 * Turns the raw record event reply of one channel search into a list and resumes the suspended
 * search with the error code and that list.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import logging2.AppLogger
import kotlin.coroutines.resume

/**
 * 查询事件搜索结果的回调
 *
 * @property continuation 继续操作
 * @property scope 协程的作用域
 * @property timeFormat 查询的时间格式
 */
internal class RecordEventsCallback(
    private val scope: CoroutineScope,
    private val timeFormat: Int,
    private val continuation: CancellableContinuation<Pair<Int, List<RecordEventLog>?>>,
) : (Int, ByteArray?, Int) -> Unit {

    /**
     * 调用结果回调
     *
     * @param errCode 错误码
     * @param retData 返回的结果
     * @param retDataLen 返回的结果大小
     */
    override fun invoke(errCode: Int, retData: ByteArray?, retDataLen: Int) {
        AppLogger.logInfo(
            QuerySearchOperatorImpl.TAG,
            "searchRecEvents end request, errorCode = $errCode"
        )
        // A failure code, a null buffer or a zero length yields an empty list rather than null, so
        // the list in the pair is non-null here.
        val data = if (retData != null && errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code && retDataLen > 0) {
            RecordEventLog.deserializeList(
                retData,
                retDataLen,
                timeFormat
            )
        } else {
            emptyList()
        }
        try {
            // resume throws if the continuation was already resumed. That exception is only
            // logged, so it does not propagate to whoever invoked this callback.
            continuation.resume(errCode to data)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
