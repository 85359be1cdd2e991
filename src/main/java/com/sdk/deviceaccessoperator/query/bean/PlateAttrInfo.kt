package com.sdk.deviceaccessoperator.query.bean

/**
 * 属性
 * @property plateNumber String? // 车牌号
 * @property plateColor String? // 车牌颜色
 * @property vehicleColor String? // 车身颜色
 * @property vehicleType String? // 车类型
 * @property vehicleBrand String? // 品牌
 */
class PlateAttrInfo {
    var plateNumber: String? = null // 车牌号
    var plateColor: String? = null // 车牌颜色
    var vehicleColor: String? = null // 车身颜色
    var vehicleType: String? = null // 车类型
    var vehicleBrand: String? = null // 品牌

    /**
     * Plain class with a hand-written toString; equals and hashCode compare identity, so compare
     * fields directly when matching plates.
     */
    override fun toString(): String =
        "PlateAttrInfo(plateNumber=$plateNumber, plateColor=$plateColor, vehicleColor=$vehicleColor, vehicleType=$vehicleType, vehicleBrand=$vehicleBrand)"
}
