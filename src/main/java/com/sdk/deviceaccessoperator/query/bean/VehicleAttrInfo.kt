/*
 * Holds one vehicle's colour, type and brand as nullable text, stored as JSON through
 * RequestTargetDataConverters.
 */
package com.sdk.deviceaccessoperator.query.bean

class VehicleAttrInfo {
    //车辆颜色
    var vehicleColor:String?=null
    //车辆类型
    var vehicleType:String?=null
    //车辆品牌
    var vehicleBrand:String?=null

    /**
     * Prints all three fields, with unset ones shown as null.
     */
    override fun toString(): String {
        return "VehicleAttrInfo(vehicleColor=${vehicleColor}, vehicleType=${vehicleType}, vehicleBrand=${vehicleBrand})"
    }

}
