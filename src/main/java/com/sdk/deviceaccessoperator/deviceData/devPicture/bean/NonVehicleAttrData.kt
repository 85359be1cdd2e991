package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

/**
 * 非机动车属性
 */
data class NonVehicleAttrData(
    var nonMotorizedVehicleType: Int? = null,
)
