package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.MainStreamResolution

class MainStreamResolutionCallback(private val outer: DeviceInfoActor,
                                   private val devId: String,
                                   private val chlIndex: Int,
                                   private val onComplete: (Int, List<String>) -> Unit
) : (Int, Any?) -> Unit {
    override fun invoke(p1: Int, p2: Any?) {
        // The cast throws on a null p2, so a list must always be sent.
        val tempRes = p2 as List<String>
        // Only non-empty 200 results are cached; onComplete still gets every result.
        if (tempRes.isNotEmpty() && p1 == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            outer.mainStreamResolutions.add(MainStreamResolution(devId, chlIndex, tempRes))
        }
        onComplete.invoke(p1, tempRes)
    }

}
