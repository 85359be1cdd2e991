package com.sdk.deviceaccessoperator.query.bean

/**
 * 人脸图片-属性类型
 *
 * @property facePicPath String? 人脸图片的路径
 */
data class PersonFacePicAttrType(
    var facePicPath:String? = null // 人脸图片的路径
) : PicAttrType()
