/*
 * Stores a successful, non-empty resolution result in the manager's cache, keyed by device and
 * channel, then passes the result on to the wrapped completion callback.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.func.installerdevicemanager.bean.MainStreamResolution

internal class MainStreamResolutionCallback(
    private val manager: DeviceManager,
    private val devId: String,
    private val chlIndex: Int,
    private val onComplete: (Int, List<Any?>) -> Unit
) : (Int, List<Any?>) -> Unit {

    override fun invoke(errCode: Int, data: List<Any?>) {
        if (data.isNotEmpty() && errCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            manager.mainStreamResolutionCache.add(MainStreamResolution(devId, chlIndex, data as List<Int>))
        }
        // Called on failure too, with the original code and data unchanged.
        onComplete.invoke(errCode, data)
    }
}
