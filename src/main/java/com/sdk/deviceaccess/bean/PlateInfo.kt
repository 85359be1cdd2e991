/*
 * Mutable plate record with its number, group id, owner, owner phone, vehicle type, and start and
 * end times, all strings.
 */
package com.sdk.deviceaccess.bean

data class PlateInfo(
    var plateNumber: String = "",
    var groupId: String = "",
    var owner: String = "",
    var ownerPhone: String = "",
    var vehicleType: String = "",
    var startTime: String = "",
    var endTime: String = ""
)
