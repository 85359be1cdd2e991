package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos

/**
 * 获取指定通道子码流分辨率的回调
 */
internal class SubStreamResolutionCallback(
    private val chlIndex: Int, // 通道索引
    private val onComplete: (Int, List<String>) -> Unit // 结果回调
) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, result: Any?) {
        // 解包错误码
        val errorCode = (code as Number).toInt()
        // 解包视频流信息
        val data = result as ChannelVideoStreamInfos?

        // 匹配指定通道的码流信息
        val matchedItem = data?.itemList?.firstOrNull { it.channelIndex == chlIndex }

        if (matchedItem != null) {
            // A matched channel with a null subResolution reports the error code with an empty list.
            onComplete.invoke(errorCode, matchedItem.subResolution ?: emptyList<String>())
        } else {
            // Null data or no matching channel reports the error code with an empty list.
            onComplete.invoke(errorCode, emptyList<String>())
        }
    }
}
