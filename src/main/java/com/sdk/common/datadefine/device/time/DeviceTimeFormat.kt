/*
 * Marks whether a time value is zone-zero time or device-local time.
 */
package com.sdk.common.datadefine.device.time

enum class DeviceTimeFormat {

    UTC,    // 为零时区时间
    DEV,    // 为设备所在时区时间
}
