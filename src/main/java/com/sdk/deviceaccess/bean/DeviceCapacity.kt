/*
 * Carries a device's capability names and analog channel count, plus the inherited extension and
 * enum maps.
 */
package com.sdk.deviceaccess.bean

/**
 *
 * 设备能力集
 */

class DeviceCapacity(
   val capacityList: List<String>,
    val analogChlCount: Int = 0
) : DeviceExtRespData() {
    override fun toString(): String {
        return "DeviceCapacity(capacityList=$capacityList) ${super.toString()}"
    }
}
