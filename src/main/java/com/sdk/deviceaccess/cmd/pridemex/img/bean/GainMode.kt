/*
 * Gain modes, looked up either by ordinal, which GainImgConfig writes and reads, or by text.
 * Reordering the constants changes the numbers stored in XML.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 增益模式枚举
enum class GainMode(val mode: String) {
    /**自动*/
    Auto("auto"),
    /**手动*/
    Manual("manual");

    companion object {
        // 根据index获取对应的枚举，这里的index是该枚举对应的ordinal
        fun fromIndex(index: Int?): GainMode? {
            return entries.find { it.ordinal == index }
        }

        // 根据字符串模式获取对应的枚举,这里是xml.mode的值
        fun fromValue(value: String?): GainMode? {
            return entries.find { it.mode == value }
        }
    }
}
