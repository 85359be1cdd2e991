/*
 * Hardware defog modes; fromValue returns the constant whose text equals value exactly, else null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 硬件去雾枚举
enum class HWFogType(val mode: String) {
    Auto("auto"),
    Manual("manual"),
    Off("off");

    companion object {
        fun fromValue(value: String?): HWFogType? {
            return entries.find { it.mode == value }
        }
    }
}
