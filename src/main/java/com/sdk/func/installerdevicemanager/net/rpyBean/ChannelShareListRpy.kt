/*
 * Carries a list of ChannelShareBean items read from the JSON key records.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.func.installerdevicemanager.bean.ChannelShareBean

class ChannelShareListRpy {
    @SerializedName("records")
    var records:MutableList<ChannelShareBean> = mutableListOf()

    override fun toString(): String {
        return "ChannelShareListRpy(records=$records)"
    }

}
