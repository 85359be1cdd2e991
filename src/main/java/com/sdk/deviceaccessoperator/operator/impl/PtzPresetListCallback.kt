/*
 * Converts a preset-list reply for onComplete: only a non-null PtzPresetInfos with code 200 passes
 * its itemList through, and anything else is reported as 201.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.PtzPresetInfos

/**
 * @description 云台预置位列表回调
 * 成功时返回预置位列表，否则返回 201 和空列表
 *
 * */
internal class PtzPresetListCallback(
    private val onComplete: (Int, List<*>?) -> Unit,
) : (Int, Any?) -> Unit {

    override fun invoke(errCode: Int, data: Any?) {
        val presetInfos = data as PtzPresetInfos?
        when {
            presetInfos != null && errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code -> {
                onComplete(errCode, presetInfos.itemList)
            }

            else -> {
                // The incoming error code is replaced, so callers see 201 and an empty list for
                // every kind of failure.
                onComplete(DeviceErrorCode.ERRCODE_FAIL_201.code, emptyList<Any>())
            }
        }
    }
}
