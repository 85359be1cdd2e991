/*
 * Pairs a device serial number with its capability, which is kept as raw JSON text.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.sdk.common.utils.GsonUtils

data class DeviceCapabilityRpy(
        var capability: String = "",
        var sn: String = ""
) {

    /**
     * Parses capability again on each read, so nothing is cached.
     */
    val capabilityDetail: DeviceCapability
        get() = GsonUtils.fromJson(capability, DeviceCapability::class.java)

    override fun toString(): String {
        return "DeviceCapabilityRpy(capability=$capability, sn=$sn)"
    }
}
