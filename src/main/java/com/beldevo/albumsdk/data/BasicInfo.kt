package com.beldevo.albumsdk.data

import androidx.room.ColumnInfo

/**
 * 基础版相册信息
 * @property deviceSn String
 * @property deviceName String
 * @property channelIndex Int
 * @property channelName String
 * @property deviceId String   设备ID
 */
data class BasicInfo(
    @ColumnInfo(name = "device_sn")
    var deviceSn: String = "",

    @ColumnInfo(name = "device_name")
    var deviceName: String = "",

    @ColumnInfo(name = "channel_index")
    var channelIndex: Int = -1,

    @ColumnInfo(name = "channel_name")
    var channelName: String = "",

    @ColumnInfo(name = "device_id")
    var deviceId: String = ""
){
    /**
     * Repeats the parameter defaults, including channelIndex -1, so both construction paths give
     * identical values.
     */
    constructor() : this("", "",
        -1, "", "")
}
