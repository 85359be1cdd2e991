/*
 * Carries a device's door-lock list, which may be null, and whether tamper sensing is on.
 */
package com.sdk.deviceaccess.bean

/**
 *
 * 设备门禁控制器
 */
data class DevAccessControlConfig(
    var doorLocks: List<DeviceDoorLock>? = null,//门锁
    var tamperProtection: Boolean = false // 是否开启防拆感应
) {
    override fun toString(): String {
        return "DevAccessControlConfig(doorLocks=$doorLocks, tamperProtection=$tamperProtection)"
    }
}
