/*
 * Delegates building the result for a PTZ cruise list to plugin.getPtzResult and passes that value
 * with the caller's callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.ContentItem
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetPtzCruiseListCallback(
    private val plugin: WysDeviceAccessPlugin,
    private val callback: (Result<Any?>) -> Any,
) : (Int, List<ContentItem>) -> Any {
    override fun invoke(errorCode: Int, ptzCruiseList: List<ContentItem>): Any {
        StartupUtils.resumeWithMap(plugin.getPtzResult(errorCode, ptzCruiseList), callback)
        return Unit
    }

}
