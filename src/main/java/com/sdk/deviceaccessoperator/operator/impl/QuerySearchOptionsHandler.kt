/*
 * Handles the device's list of supported searches. It builds search type options from that list
 * and hands the attribute type for the requested search type to the result callback. On success it
 * also caches the options per device in QuerySearchOperatorImpl.searchOptionsCache, stamped with
 * the time of the reply.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccessoperator.query.bean.DevSearchTypeOptions
import logging2.AppLogger
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.DevSupportSearch
import com.sdk.deviceaccessoperator.query.bean.AttrType

/**
 * 查询目标搜索选项的回调
 *
 * @property searchType 搜索类型
 * @property devId 设备标识
 * @property result 结果回调
 */
internal class QuerySearchOptionsHandler(
    private val searchType: String,
    private val devId: String,
    private val result: (Int, AttrType?) -> Any,
) : ResultCallback2 {

    /**
     * 调用结果回调
     *
     * @param errorCode 错误码
     * @param p1 返回的数据
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        val errorCode = p0 as Int
        val resultList = p1 as List<DevSupportSearch>?
        AppLogger.logInfo(
            "DAQuerySearchOperatorImpl",
            "querySearchOptions code:$errorCode  ${resultList?.size}"
        )
        // Taken before parsing, so the cache timestamp marks when the reply arrived.
        val now = System.currentTimeMillis()
        val searchTypeOptions = if (resultList != null) {
            DevSearchTypeOptions.generateFromDevSearchOpts(
                resultList
            )
        } else {
            null
        }
        val data = searchTypeOptions?.getAttrType(searchType)
        // Nothing is cached if the requested type is absent, even when the code is success. The
        // whole options object is stored, not just this type.
        if (data != null) {
            devId.takeIf {
                errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code
            }?.apply {
                QuerySearchOperatorImpl.searchOptionsCache[this] = now to searchTypeOptions
            }
        }

        return result.invoke(errorCode, data)
    }

}
