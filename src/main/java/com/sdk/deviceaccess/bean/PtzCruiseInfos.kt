/*
 * Wraps a list of ContentItem entries as DeviceExtRespData, and its toString adds the parent's
 * text after the list.
 */
package com.sdk.deviceaccess.bean

import com.sdk.deviceaccess.devapi.result.ContentItem

class PtzCruiseInfos(var itemList:List<ContentItem>) : DeviceExtRespData(){
    override fun toString(): String {
        return "ChannelVideoStreamInfos(itemList=$itemList) ${super.toString()}"
    }
}
