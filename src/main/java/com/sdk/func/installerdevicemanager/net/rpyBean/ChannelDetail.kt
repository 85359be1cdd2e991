/*
 * Holds one channel's reply record; capability stays a raw JSON string until getChannelCapability
 * parses it.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.sdk.common.utils.GsonUtils

data class ChannelDetail (
    var sn: String = "",
    var chlIndex: Int = 0,
    var chlName: String = "",
    var model: String = "",
    var version: String = "",
    var ip: String? = null,
    var status: Int = 0,
    var capability: String? = null,
    var onlineTime: String = "",
    var offlineTime: String = "",
){
    /**
     * Returns null for a null or empty capability, otherwise parses it with GsonUtils anew on each
     * call.
     */
    fun getChannelCapability() : ChannelCapability? {
        return if (capability.isNullOrEmpty()) null else GsonUtils.fromJson(capability, ChannelCapability::class.java)
    }
}
