/*
 * Picks the sub stream resolution list for one channel out of a stream-info reply. It passes that
 * list and the code through WysInstallerDeviceManagerPlugin.buildResult and resumeWithMap to the
 * callback.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import com.beldevo.superlive2.sartuptask.StartupUtils

// 获取chIndex通道的辅码流分辨率列表
internal class SubStreamResolutionCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit,
    private val plugin: WysInstallerDeviceManagerPlugin,
    private val channelIndex: Long
) : (Int, ChannelVideoStreamInfos?) -> Unit {
    /**
     * channelIndex is narrowed to Int for matching, and only the first matching item is used. A
     * null reply, a null item list or no matching channel gives an empty list.
     */
    override fun invoke(code: Int, info: ChannelVideoStreamInfos?) = StartupUtils.resumeWithMap(
        WysInstallerDeviceManagerPlugin.buildResult(
            plugin,
            code,
            info?.itemList?.find { it.channelIndex == channelIndex.toInt() }?.subResolution ?: emptyList()
        ),
        callback
    )
}
