package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import kotlin.jvm.internal.Ref

class TimeZoneInfoCallback(
    private val retCode: Ref.IntRef, private val innerDeviceTimeZoneInfo:
    Ref.ObjectRef<DeviceTimeZoneInfo?>
) : (Int, Any?) -> Unit{
    /**
     * Stores the code and the info in the refs; a null info overwrites any earlier value.
     */
    override fun invoke(p1: Int, p2: Any?) {
        retCode.element = p1
        innerDeviceTimeZoneInfo.element = p2 as DeviceTimeZoneInfo?
    }
}
