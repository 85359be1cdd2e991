/*
 * Converts a cruise-list reply for onComplete: a non-null PtzCruiseInfos with code 200 yields its
 * itemList, and every other case becomes 201 with an empty list.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.PtzCruiseInfos

/**
 * @description 云台巡航列表回调
 * 成功时返回巡航列表，否则返回 201 和空列表
 * */
internal class PtzCruiseListCallback(
    private val onComplete: (Int, List<*>?) -> Unit,
) : (Int, Any?) -> Unit {

    override fun invoke(errCode: Int, data: Any?) {
        // Non-null data of another type throws ClassCastException here instead of reaching the
        // failure branch.
        val cruiseInfos = data as PtzCruiseInfos?
        when {
            cruiseInfos != null && errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code -> {
                onComplete(errCode, cruiseInfos.itemList)
            }

            else -> {
                onComplete(DeviceErrorCode.ERRCODE_FAIL_201.code, emptyList<Any>())
            }
        }
    }
}
