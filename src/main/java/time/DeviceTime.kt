/*
 * Pairs a device time in seconds with its format; withTimeSecond returns a new value with a new
 * second count and the same format.
 */
package time

import com.sdk.common.datadefine.device.time.DeviceTimeFormat

data class DeviceTime(
    // 设备时间(秒)
    val timeSecond: Long = 0L,
    // 时间格式
    val format: DeviceTimeFormat = DeviceTimeFormat.UTC,
) {
    fun withTimeSecond(timeSecond: Long): DeviceTime {
        return DeviceTime(
            timeSecond = timeSecond,
            format = format
        )
    }
}
