/*
 * Asks the device manager for net info through a callback that fills two Ref holders, then returns
 * their contents as a pair. The pair stays (100999, null) unless the callback ran before
 * fetchDeviceNetInfo returned.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceNetInfo
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlin.jvm.internal.Ref

suspend fun requestDeviceNetTimeZoneInfo(deviceManager: BaseDeviceManager?,
                                         deviceId: String
): Pair<Int, DeviceNetInfo?> {
    val retCode = Ref.IntRef()
    retCode.element = 100999
    val deviceTimeZoneInfo = Ref.ObjectRef<DeviceNetInfo?>()
    // With a null deviceManager no call is made and the defaults are returned.
    deviceManager?.fetchDeviceNetInfo(deviceId, TimeZoneNetInfoCallback(retCode, deviceTimeZoneInfo))
    return Pair(retCode.element, deviceTimeZoneInfo.element)
}
