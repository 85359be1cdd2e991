/*
 * Maps an integer to the DeviceType whose num equals it, returning unknown otherwise.
 */
package app.device.lookup

import com.sdk.common.datadefine.device.cons.DeviceType

object DeviceTypes {
    fun fromCode(code: Int): DeviceType {
        DeviceType.values().forEach { info ->
            if (info.num == code) {
                return info;
            }
        }
        return DeviceType.unknown;
    }
}
