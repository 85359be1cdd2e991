/*
 * Holds a device's basic details, including a raw integer online code.
 */
package com.sdk.devicemanager.bean

data class DeviceBaseInfo(
    var sn: String,
    private var onlineStatus: Int,
    var type: Int = 0,
    var model: String = ""
) {

    /**
     * Maps 1 and 99 directly; every other code, including 0, gives OFFLINE.
     */
    fun getOnline():OnlineStatus {
        return when(onlineStatus) {
            1 -> OnlineStatus.ONLINE
            99 -> OnlineStatus.UNKNOWN
            else -> OnlineStatus.OFFLINE
        }
    }
}
