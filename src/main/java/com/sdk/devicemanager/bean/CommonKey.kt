/*
 * Names the string keys for device type and supported functions.
 */
package com.sdk.devicemanager.bean

enum class CommonKey (var key: String) {
    /**
     * 设备类型
     */
    DEVICE_TYPE("deviceType"),

    /**
     * 设备支持功能
     */
    DEVICE_SUPPORT_FUN("deviceSupportFun")

    ;
}
