/*
 * Turns an untyped (code, data) result into onComplete's Int code, read through Number, and a
 * nullable FaceInfo.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccess.bean.FaceInfo

/** 获取单个人员人脸信息回调 */
internal class PersonalFaceInfoCallback(
    private val onComplete: (Int, FaceInfo?) -> Unit,
) : (Any?, Any?) -> Unit {

    override fun invoke(code: Any?, data: Any?) {
        onComplete((code as Number).toInt(), data as FaceInfo?)
    }
}
