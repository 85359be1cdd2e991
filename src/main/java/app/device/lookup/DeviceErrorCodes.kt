/*
 * Maps an integer code to its DeviceErrorCode constant by linear scan, returning ERRCODE_NULL when
 * none matches.
 */
package app.device.lookup

import com.sdk.common.datadefine.device.cons.DeviceErrorCode

object DeviceErrorCodes {
    fun fromCode(code: Int): DeviceErrorCode {
        // When several constants share a code, the first in declaration order wins.
        DeviceErrorCode.values().forEach { info ->
            if (info.code == code) {
                return info;
            }
        }
        return DeviceErrorCode.ERRCODE_NULL;
    }
}
