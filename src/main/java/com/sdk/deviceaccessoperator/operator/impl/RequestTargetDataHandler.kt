/*
 * On a success reply, builds a RequestTargetData for the device and index, fills it from the
 * result, saves it and inserts it through the dao, then gives it to the result callback. Any other
 * code passes null.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.RequestTargetDataResult
import com.sdk.deviceaccessoperator.query.bean.RequestTargetData
import com.sdk.deviceaccessoperator.query.db.DeviceQueryDatabase
import callbacks.ResultCallback2

/**
 * 请求目标数据返回结果的回调
 *
 * @property devId 设备标识
 * @property index 目标索引
 * @property result 结果回调
 */
internal class RequestTargetDataHandler(
    private val devId: String,
    private val index: String,
    private val result: (Int?, RequestTargetData?) -> Any,
) : ResultCallback2 {
    override fun invoke(p0: Any?, p1: Any?): Any {
        val errorCode = p0 as Int
        val dataResult = (p1 as RequestTargetDataResult?)
        val requestItem = if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // Starts with 0 as the first field, the current time and the user id held by
            // QuerySearchOperatorImpl.
            val requestItem = RequestTargetData(
                0,
                System.currentTimeMillis(),
                QuerySearchOperatorImpl.userId,
                devId,
                index
            ).apply {
                // A null result still produces a stored record that carries only these constructor
                // values.
                dataResult?.let {
                    parseFromRequestTargetDataResult(dataResult)
                }
                save()
            }
            DeviceQueryDatabase.getInstance().deviceQueryDao.insert(requestItem)
            requestItem
        } else {
            null
        }
        return result.invoke(errorCode, requestItem)
    }
}
