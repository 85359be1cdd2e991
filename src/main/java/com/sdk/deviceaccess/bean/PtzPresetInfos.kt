/*
 * Holds a ContentItem list as DeviceExtRespData, and its toString puts the list before the
 * parent's text.
 */
package com.sdk.deviceaccess.bean

import com.sdk.deviceaccess.devapi.result.ContentItem

class PtzPresetInfos(var itemList:List<ContentItem>) : DeviceExtRespData() {
    override fun toString(): String {
        return "ChannelVideoStreamInfos(itemList=$itemList) ${super.toString()}"
    }
}
