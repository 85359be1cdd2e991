/*
 * Data class carrying one nullable non-motor vehicle type label.
 */
package com.sdk.deviceaccess.devapi.result

data class NonMotorVehicleAttrInfoRes(
    var nonMotorizedVehicleType: String? = null, // 非机动车类型
)
