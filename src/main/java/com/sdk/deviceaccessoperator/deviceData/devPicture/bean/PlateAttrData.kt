/*
 * Holds plate and vehicle codes; plateNumber defaults to an empty string, the rest to null.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

data class PlateAttrData(
    var plateNumber: String? = "",
    var plateColor: Int? = null,
    var vehicleColor: Int? = null,
    var vehicleType: Int? = null,
    var vehicleBrand: Int? = null
)
