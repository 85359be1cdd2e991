/*
 * Holds a start and end DeviceTime; withStartTime returns a new range with the given start and the
 * current end.
 */
package time

data class DeviceTimeRange(
    val startTime: DeviceTime = DeviceTime(),
    val endTime: DeviceTime = DeviceTime(),
) {
    fun withStartTime(startTime: DeviceTime): DeviceTimeRange {
        return DeviceTimeRange(
            startTime = startTime,
            endTime = endTime
        )
    }
}
