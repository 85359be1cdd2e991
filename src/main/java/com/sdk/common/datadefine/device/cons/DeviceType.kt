/*
 * Lists device categories, each with an integer number, and maps a raw integer back to a category.
 */
package com.sdk.common.datadefine.device.cons

enum class DeviceType(val num: Int) {

    unknown( 0),     // 未知设备
    ipc(1),     // IPC 设备
    nvr(2),     // NVR 设备
    dvr(3),     // DVR 设备
    yituSuit(4),    // 套装设备
    tvtSuit(5),     // 套装设备
    yituNVR(7),     // NVR 设备
    yituNVMS(8),        // NVMS 设备
    ipcConsumer(9),     // 消费者智能产品
    ipcDoorbell(10),     // 可视门铃设备
    ipcSolar(11),     // 太阳能产品

    ;

    companion object{
        /**
         * Maps by hand-written branches rather than reading num, so a new entry also needs a
         * branch here. Both 0 and 6 fall to else and return unknown.
         */
        fun getDeviceTypeWithInt(type: Int) : DeviceType{
            return when(type){
                1 -> ipc
                2 -> nvr
                3 -> dvr
                4 -> yituSuit
                5 -> tvtSuit
                7 -> yituNVR
                8 -> yituNVMS
                9 -> ipcConsumer
                10 -> ipcDoorbell
                11 -> ipcSolar
                else -> { unknown }
            }
        }
    }

}
