/*
 * Asks the device manager for time-zone info through a callback that fills two Ref holders, then
 * returns their contents as a pair. It stays (100999, null) unless the callback ran before
 * fetchDeviceTimeZoneInfo returned.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlin.jvm.internal.Ref

suspend fun requestDeviceTimeZoneInfo(deviceManager: BaseDeviceManager?,
                                         deviceId: String
): Pair<Int, DeviceTimeZoneInfo?> {
    val retCode = Ref.IntRef()
    retCode.element = 100999
    val deviceTimeZoneInfo = Ref.ObjectRef<DeviceTimeZoneInfo?>()
    // With a null deviceManager no call is made and the defaults are returned.
    deviceManager?.fetchDeviceTimeZoneInfo(deviceId, TimeZoneInfoCallback(retCode, deviceTimeZoneInfo))
    return Pair(retCode.element, deviceTimeZoneInfo.element)
}
