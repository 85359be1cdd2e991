/*
 * Adapts a three-argument config check callback to a two-argument one by dropping the device type
 * and forwarding code and config unchanged.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

internal class DeviceConfigInfoCallback(private val onComplete: (Int, DeviceConfigInfo?) -> Unit): (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(code: Int, deviceType: DeviceType?, deviceConfigInfo: DeviceConfigInfo?) {
        onComplete.invoke(code, deviceConfigInfo)
    }
}
