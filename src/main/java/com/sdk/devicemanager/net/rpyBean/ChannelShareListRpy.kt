/*
 * Wraps a reply's channel share records, read from the records key.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.devicemanager.bean.ChannelShareBean

class ChannelShareListRpy {

    /**
     * Defaults to an empty mutable list rather than null.
     */
    @SerializedName("records")
    var records:MutableList<ChannelShareBean> = mutableListOf<ChannelShareBean>()

    override fun toString(): String {
        return buildString {
            append("ChannelShareListRpy(records=")
            append(records)
            append(')')
        }
    }
}
