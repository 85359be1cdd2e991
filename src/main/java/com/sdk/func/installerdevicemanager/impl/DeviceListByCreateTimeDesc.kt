/*
 * Comparator for sorting DeviceInfo lists by createTime in descending order.
 */
package com.sdk.func.installerdevicemanager.impl

import com.sdk.func.installerdevicemanager.dao.DeviceInfo

/**
 * Orders devices by createTime, newest first.
 */
class DeviceListByCreateTimeDesc : Comparator<DeviceInfo> {
    override fun compare(a: DeviceInfo, b: DeviceInfo): Int {
        // With b and a swapped, createTime 9 against 5 gives a negative result, so 9 comes first.
        return compareValues(b.createTime, a.createTime)
    }
}
