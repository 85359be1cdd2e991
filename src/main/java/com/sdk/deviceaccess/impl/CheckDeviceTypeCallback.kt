/*
 * Picks DeviceType.dvr when the capacity reports any analog channel, and otherwise keeps the given
 * type; the reply code is not checked.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceCapacity

internal class CheckDeviceTypeCallback(
    private val onCheckDevType: (DeviceType?) -> Unit,
    private val deviceType: DeviceType?,
): (Int, DeviceCapacity?) -> Unit {

    override fun invoke(code: Int, capacity: DeviceCapacity?) {
        // A null capacity counts as zero, so analogChlCount 4 gives dvr, while null or 0 keeps
        // deviceType.
        if ((capacity?.analogChlCount ?: 0) > 0) {
            onCheckDevType.invoke(DeviceType.dvr)
        } else {
            onCheckDevType.invoke(deviceType)
        }
    }
}
