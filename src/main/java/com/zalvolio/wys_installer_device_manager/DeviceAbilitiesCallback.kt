/*
 * Builds a map with the reply code and, when a capacity object is present, its abilities converted
 * by ListUtils.toAbilityList. The map then goes through resumeWithMap to the callback.
 */
package com.zalvolio.wys_installer_device_manager

import ability.ListUtils
import com.sdk.deviceaccess.bean.DeviceCapacity
import com.beldevo.superlive2.sartuptask.StartupUtils

// 获取设备的能力集
internal class DeviceAbilitiesCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, DeviceCapacity?) -> Unit {
    override fun invoke(code: Int, info: DeviceCapacity?) = StartupUtils.resumeWithMap(mutableMapOf<String, Any?>().also { map ->
        map["code"] = code
        // A null info leaves out the "abilities" key.
        info?.let {
            map["abilities"] = ListUtils.toAbilityList(it.capacityList)
        }
    }, callback)
}
