/*
 * Enumerates device origins, each with a numeric code in from.
 */
package com.sdk.func.installerdevicemanager.bean

/**
 * @Description : 设备来源
 */
enum class DeviceSource(var from: Int = -1){
    /**
     * The default from value, -1, matches UNKNOWN.
     */
    UNKNOWN(-1),
    Bind(1),
    ACCEPTSHARE(2),
    Local(3),
    Trusteeship(4);
}
