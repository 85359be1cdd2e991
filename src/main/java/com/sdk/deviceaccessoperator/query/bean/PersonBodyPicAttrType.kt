package com.sdk.deviceaccessoperator.query.bean

/**
 * 人体图片-属性类型
 *
 * @property bodyPicPath String? 人体图片的路径
 */
data class PersonBodyPicAttrType(
    var bodyPicPath: String? = null // 人体图片的路径
) : PicAttrType()
