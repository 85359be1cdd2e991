/*
 * Lists the ways a device can be added, each with its method string.
 */
package com.sdk.devicemanager.bean

/**
 * 设备添加方式
 */
enum class DeviceAddMethod constructor(var method: String = "") {
    UNKNOWN("unknown"), BIND("bind"), ACCEPTSHARE("acceptshare"), IP("ip"), SN("sn");
}
