package com.sdk.deviceaccessoperator.query.bean

/**
 * 属性类型
 *
 * @property plateColor List<String>? // 车牌颜色s
 */
data class PlateAttrType(
    var plateColor: List<String>? = null // 车牌颜色 s
) : AttrType()
