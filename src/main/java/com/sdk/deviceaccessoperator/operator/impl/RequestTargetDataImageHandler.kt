/*
 * Follows the same flow as RequestTargetDataHandler, but for event search image info. On success a
 * RequestTargetData is built, filled from the image info, saved and inserted through the dao, then
 * passed on. Other codes pass null.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import com.sdk.deviceaccessoperator.query.bean.RequestTargetData
import com.sdk.deviceaccessoperator.query.db.DeviceQueryDatabase

/**
 * 事件搜索返回图片信息的回调
 *
 * @property devId 设备标识
 * @property index 请求的索引
 * @property result 回调结果
 */
internal class RequestTargetDataImageHandler(
    private val devId: String,
    private val index: String,
    private val result: (Int?, RequestTargetData?) -> Any,
) : (Int, EventSearchImageInfo?) -> Unit {
    override fun invoke(errorCode: Int, info: EventSearchImageInfo?) {
        val requestItem = if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val requestItem = RequestTargetData(
                0,
                System.currentTimeMillis(),
                QuerySearchOperatorImpl.userId,
                devId,
                index
            ).apply {
                // With null info the record is still saved with only its constructor values.
                info?.let {
                    parseFromRequestEventDataResult(info)
                }
                save()
            }
            DeviceQueryDatabase.getInstance().deviceQueryDao.insert(requestItem)
            requestItem
        } else {
            null
        }
        // The callback's return value is dropped because this handler returns Unit.
        result.invoke(errorCode, requestItem)
    }
}
