/*
 * Maps the font-size strings the device uses, such as "auto" or "32X32", to entries; fromValue
 * returns null when no entry matches or when given null.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

// 字体大小
enum class OsdFrontSize(val size: String) {
    OsdFront_Auto("auto"),
    OsdFront_16X16("16X16"),
    OsdFront_32X32("32X32"),
    OsdFront_48X48("48X48"),
    OsdFront_64X64("64X64");

    companion object {
        fun fromValue(value: String?): OsdFrontSize? {
            return entries.firstOrNull { it.size == value }
        }
    }
}
