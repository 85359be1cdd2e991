/*
 * Holds the plate number and colour plus the vehicle colour, type and brand from one vehicle
 * recognition; every field is nullable and defaults to null.
 */
package com.sdk.deviceaccess.devapi.result

/**
 * 车辆识别数据
 */
data class PlateAttrInfoRes(var plateNumber: String? = null, var plateColor: String? = null, var vehicleColor: String? = null,
    var vehicleType: String? = null, var vehicleBrand: String? = null)
{
    override fun toString(): String
    {
        return "PlateAttrInfoRes(plateNumber=$plateNumber, plateColor=$plateColor, vehicleColor=$vehicleColor, vehicleType=$vehicleType, vehicleBrand=$vehicleBrand)"
    }
}
