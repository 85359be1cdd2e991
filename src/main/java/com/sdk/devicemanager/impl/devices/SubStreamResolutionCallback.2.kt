/*
 * Pulls the sub-stream resolutions of one channel out of a ChannelVideoStreamInfos reply and
 * passes them, with the reply's result code, to onComplete, which is called exactly once per
 * invoke.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos

internal class SubStreamResolutionCallback(
    private val chlIndex: Int,
    private val onComplete: (Int, List<String>) -> Unit
) : (Int, ChannelVideoStreamInfos?) -> Unit {
    override fun invoke(result: Int, data: ChannelVideoStreamInfos?) {
        val infos = data
        // A null reply, a null item list or no item whose channelIndex equals chlIndex all end in
        // an empty list; if several items match, only the first is used.
        val matched = infos?.itemList?.firstOrNull { it.channelIndex == chlIndex }
        if (matched != null) {
            val sub = matched.subResolution
            // If the matched channel has no sub resolution, an empty list is passed.
            if (sub != null) {
                onComplete.invoke(result, sub)
            } else {
                onComplete.invoke(result, emptyList<String>())
            }
        } else {
            onComplete.invoke(result, emptyList<String>())
        }
    }
}
