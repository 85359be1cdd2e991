/*
 * Holds nullable vehicle colour, type and brand codes, all null by default.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

data class VehicleAttrData(
    var vehicleColor: Int? = null,
    var vehicleType: Int? = null,
    var vehicleBrand: Int? = null
)
