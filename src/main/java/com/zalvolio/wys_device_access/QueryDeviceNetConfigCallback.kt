/*
 * Sorts per-NIC IP records into a map keyed by network role, converting each one with the plugin's
 * toIpInfoMap. The result is sent through StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.sdk.deviceaccess.devapi.result.NicType
import com.beldevo.superlive2.sartuptask.StartupUtils

class QueryDeviceNetConfigCallback(
    private val plugin: WysDeviceAccessPlugin,
    private val callback: (Result<Map<String, Any?>>) -> Unit,
) : (Int, List<DeviceIpInfo>?) -> Unit {

    override fun invoke(errorCode: Int, list: List<DeviceIpInfo>?) {
        val data = linkedMapOf<String, Any?>().apply {
            put("errorCode", errorCode)
            // errorCode is always set. A null or empty list gives a map with no interface keys.
            if (!list.isNullOrEmpty()) {
                for (e in list) {
                    // Other NIC types are skipped. If two records share a type, the later record
                    // overwrites the earlier key.
                    when (e.nicType) {
                        NicType.NETWORK_1 -> {
                            put("eth0", plugin.toIpInfoMap(e))
                        }

                        NicType.NETWORK_2 -> {
                            put("eth1", plugin.toIpInfoMap(e))
                        }

                        NicType.NETWORK_FAULT_TOLERANCE -> {
                            put("ipGroup", plugin.toIpInfoMap(e))
                        }

                        else -> {}
                    }
                }
            }
        }
        StartupUtils.resumeWithMap(data, callback)
    }
}
