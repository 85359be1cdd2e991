/*
 * Builds the reply to a personal information query as an ordered map with code and personalInfo.
 * personalInfo always carries the faceId given at construction. When a FaceInfo arrived, it also
 * holds sex, birthday, certificate type and number, number, mobile, native place and note. The map
 * goes to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.FaceInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

/**
 * 查询个人信息
 */
internal class RequestPersonalInfoCallback(val faceId: Long, val callback: (Result<Any?>) -> Any) : ResultCallback2 {
    override fun invoke(errorCode: Any?, faceInfo: Any?): Any {
        val errorCodeInt = (errorCode as Number).toInt()

        // 构建 personalInfo
        val personalInfo = linkedMapOf<String, Any?>()
        personalInfo["faceId"] = faceId
        (faceInfo as FaceInfo?)?.let {
            personalInfo["sex"] = it.sex
            personalInfo["birthday"] = it.birthday
            personalInfo["certificateType"] = it.certificateType
            personalInfo["certificateNum"] = it.certificateNum
            personalInfo["number"] = it.number
            personalInfo["mobile"] = it.mobile
            personalInfo["nativePlace"] = it.nativePlace
            personalInfo["note"] = it.note
        }

        // This reply stores the error code under code, not under the errorCode key the other query
        // callbacks use.
        val result = linkedMapOf<String, Any?>(
            "code" to errorCodeInt,
            "personalInfo" to personalInfo,
        )

        StartupUtils.resumeWithMap(result, callback)
        return Unit
    }
}
