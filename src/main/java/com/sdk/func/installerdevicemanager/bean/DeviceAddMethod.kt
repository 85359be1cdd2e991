/*
 * Lists the ways a device can be added, each with a method string.
 */
package com.sdk.func.installerdevicemanager.bean

/**
 * Method strings are lowercase names, except that Trusteeship carries "Deposit".
 */
enum class DeviceAddMethod(var method: String = "") {
    UNKNOWN("unknown"),
    /**热点*/
    BIND("bind"),
    /**分享码*/
    ACCEPTSHARE("acceptshare"),
    /**扫局域网*/
    IP("ip"),
    /**输入SN */
    SN("sn"),
    /**托管设备*/
    Trusteeship("Deposit")
}
