/*
 * Holds a time zone name and its location as nullable strings that default to empty.
 */
package com.sdk.deviceaccess.bean

/**
 *
 * 设备时区信息
 */

data class DeviceTimeZoneInfo(
    var timeZoneName: String? = "", //时区名称
    var timeZoneAddress: String? = "" //时区所在地
) {
    override fun toString(): String {
        return "DeviceTimeZoneInfo(timeZoneName=$timeZoneName, timeZoneAddress=$timeZoneAddress)"
    }
}
