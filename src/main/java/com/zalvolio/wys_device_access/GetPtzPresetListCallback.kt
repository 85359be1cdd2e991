/*
 * Shares the conversion path with the cruise-list callback: code and preset list go through
 * plugin.getPtzResult, whose output goes with the caller's callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.result.ContentItem
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetPtzPresetListCallback(
    private val plugin: WysDeviceAccessPlugin,
    private val callback: (Result<Any?>) -> Any,
) : (Int, List<ContentItem>) -> Any {

    override fun invoke(errorCode: Int, ptzPresetList: List<ContentItem>): Any {
        StartupUtils.resumeWithMap(plugin.getPtzResult(errorCode, ptzPresetList), callback)
        return Unit
    }

}
