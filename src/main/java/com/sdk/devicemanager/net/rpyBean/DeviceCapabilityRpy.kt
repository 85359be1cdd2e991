/*
 * Carries sn and a capability JSON string, which getCapabilityDetail parses into DeviceCapability
 * anew on every call.
 */
package com.sdk.devicemanager.net.rpyBean

import com.sdk.common.utils.GsonUtils

data class DeviceCapabilityRpy(var capability: String = "", var sn: String = "") {
    fun getCapabilityDetail(): DeviceCapability? {
        return GsonUtils.fromJson(capability, DeviceCapability::class.java)
    }
}
