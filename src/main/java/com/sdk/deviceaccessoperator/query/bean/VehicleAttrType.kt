/*
 * Lists of vehicle colours, brands and types, each null by default.
 */
package com.sdk.deviceaccessoperator.query.bean

data class VehicleAttrType(
    var vehicleColor: List<String>? = null,
    //车辆品牌
    var vehicleBrand:  List<String>? = null,
    //车辆类型
    var vehicleType: List<String>? = null,
): AttrType()
