/*
 * Pairs a required door-lock number with its name.
 */
package com.sdk.deviceaccess.bean

/**
 * 门锁
 */
data class DeviceDoorLock(
    var doorLockNo: String, //门锁Id
    var doorLockName: String //门锁名称
) {
    /**
     * Labels the fields doorId and doorName in the text.
     */
    override fun toString(): String {
        return "DeviceDoorLock(doorId='$doorLockNo', doorName='$doorLockName')"
    }
}
