/*
 * Holds one vehicle's color, type and brand, each null until set.
 */
package com.sdk.deviceaccess.devapi.result

data class VehicleAttrInfoRes(
    var vehicleColor: String? = null,
    var vehicleType: String? = null,
    var vehicleBrand: String? = null
)
