/*
 * Holds a device's sn, type, model and raw online code, which is read only through getOnline.
 */
package com.sdk.func.installerdevicemanager.bean

/**
 * 设备基础信息
 */
data class DeviceBaseInfo(
    /** sn */
    var sn: String,
    /** 在线状态*/
    private var onlineStatus: Int,
    /**设备类型*/
    var type: Int = 0,
    /**设备型号*/
    var model: String = ""
){
    /**
     * 1 gives ONLINE and 99 gives UNKNOWN; any other code, such as 0 or 2, gives OFFLINE.
     */
    fun getOnline():OnlineStatus{
        return when(onlineStatus){
            1-> OnlineStatus.ONLINE
            99->OnlineStatus.UNKNOWN
            else->OnlineStatus.OFFLINE
        }
    }
}
