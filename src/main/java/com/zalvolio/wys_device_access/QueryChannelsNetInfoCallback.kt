/*
 * Converts a channel network-info reply into an insertion-ordered map and sends it through
 * StartupUtils.resumeWithMap. The map always holds errorCode. It holds a data list of per-channel
 * maps only when channels came back.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.bean.ChannelNetInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

class QueryChannelsNetInfoCallback(private val callback: (Result<Map<String, Any?>>) -> Unit) :
    (Int, List<ChannelNetInfo>?) -> Unit {

    override fun invoke(errorCode: Int, list: List<ChannelNetInfo>?) {
        val data = linkedMapOf<String, Any?>().apply {
            put("errorCode", errorCode)
            // A null or empty list omits the data key entirely instead of storing an empty list.
            if (!list.isNullOrEmpty()) {
                val x = list.map {
                    mapOf(
                        "devId" to it.devId,
                        "chlName" to it.chlName,
                        "chlNum" to it.chlNum,
                        "ipAddress" to it.ipAddress,
                        "port" to it.port,
                        "userName" to it.userName,
                    )
                }
                put("data", x)
            }
        }
        StartupUtils.resumeWithMap(data, callback)
    }
}
