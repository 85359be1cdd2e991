/*
 * Reduces a stream-info result to the sub-stream resolution list for channel chlIndex, passing the
 * error code through to onComplete unchanged.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos

/**
 * 子流分辨率回调
 */
internal class SubStreamResolutionCallback(
    private val chlIndex: Int, private val onComplete: (Int, Any?) -> Any?
) : (Int, Any?) -> Any? {
    override fun invoke(errorCode: Int, result: Any?): Any? {
        // A null result, no matching channel or a null subResolution all give an empty list; a
        // result of another type throws ClassCastException.
        val channelStreamInfoList = (result as ChannelVideoStreamInfos?)?.itemList
        val streamInfo = channelStreamInfoList?.find { it.channelIndex == chlIndex }
        if (streamInfo != null) {
            onComplete.invoke(errorCode, streamInfo.subResolution ?: emptyList<String>())
        } else {
            onComplete.invoke(errorCode, emptyList<String>())
        }
        return Unit
    }
}
