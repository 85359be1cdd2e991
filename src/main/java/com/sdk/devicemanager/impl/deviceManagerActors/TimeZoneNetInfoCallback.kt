/*
 * Callback that copies the code and the net info into the caller's two Ref holders. A non-null
 * data object of another type makes the cast throw.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceNetInfo
import kotlin.jvm.internal.Ref

class TimeZoneNetInfoCallback(private val retCode: Ref.IntRef, private val innerDeviceTimeZoneInfo:
Ref.ObjectRef<DeviceNetInfo?>
) : (Int, Any?) -> Unit{
    override fun invoke(code: Int, data: Any?) {
        retCode.element = code
        innerDeviceTimeZoneInfo.element = data as DeviceNetInfo?
    }
}
