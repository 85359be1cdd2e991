/*
 * Groups three nullable strings that describe one device to add, as documented per field.
 */
package com.beldevo.superlive2.jsbridge.bean

data class JsAddDeviceItem(
    /**
     * 设备序列号
     */
    var plainSn: String?,
    /**
     * 序列号对应二维码code
     */
    var code: String?,
    /**
     * 序列号对应设备名字
     */
    var name: String?
)
