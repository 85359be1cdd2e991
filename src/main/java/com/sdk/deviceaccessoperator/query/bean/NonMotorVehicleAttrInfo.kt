/*
 * Holds one nullable non-motor vehicle type string, which toString prints under its field name.
 */
package com.sdk.deviceaccessoperator.query.bean

/**
 * 属性
 *
 * @property nonMotorizedVehicleType String?// 非机动车类型
 */
class NonMotorVehicleAttrInfo {
    var nonMotorizedVehicleType: String? = null // 非机动车类型

    override fun toString(): String =
        "NonMotorVehicleAttrInfo(nonMotorizedVehicleType=$nonMotorizedVehicleType)"
}
