package com.sdk.deviceaccessoperator.query.bean

/**
 * 描述：依据属性特征类型
 */
data class NonMotorizedVehicleAttrType(
    var nonMotorizedVehicleType: List<String>? = null // 非机动车类型
) : AttrType()
