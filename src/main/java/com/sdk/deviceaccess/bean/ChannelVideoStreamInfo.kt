/*
 * Per-channel record holding optional lists of main and sub resolution strings.
 */
package com.sdk.deviceaccess.bean

data class ChannelVideoStreamInfo (
    var channelIndex: Int=0,
    var mainResolution: List<String>?=null,
    var subResolution:List<String>?=null
)
