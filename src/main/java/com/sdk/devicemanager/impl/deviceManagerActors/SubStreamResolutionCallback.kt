/*
 * Handles the result of a sub-stream resolution query for one device channel. The resolution list
 * is cached in the actor's subStreamResolutions only when the code is 200 and the list is
 * non-empty. onComplete always gets the code and the list.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.SubStreamResolution

class SubStreamResolutionCallback(private val outer: DeviceInfoActor,
                                   private val devId: String,
                                   private val chlIndex: Int,
                                   private val onComplete: (Int, List<String>) -> Unit
) : (Int, Any?) -> Unit {
    override fun invoke(code: Int, data: Any?) {
        // The cast throws on null data, so a list must always be sent.
        val resolutions = data as List<String>
        // For example, an error code with a non-empty list caches nothing but is still forwarded.
        if (resolutions.isNotEmpty() && code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            outer.subStreamResolutions.add(SubStreamResolution(devId, chlIndex, resolutions))
        }
        onComplete.invoke(code, resolutions)
    }

}
