/*
 * Callback that copies the code and the time-zone info into the caller's two Ref holders. The
 * nullable cast throws if data is a non-null object of another type.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import kotlin.jvm.internal.Ref

class TimeZoneInfoCallback(
    private val retCode: Ref.IntRef, private val innerDeviceTimeZoneInfo:
    Ref.ObjectRef<DeviceTimeZoneInfo?>
) : (Int, Any?) -> Unit{
    override fun invoke(code: Int, data: Any?) {
        retCode.element = code
        innerDeviceTimeZoneInfo.element = data as DeviceTimeZoneInfo?
    }
}
