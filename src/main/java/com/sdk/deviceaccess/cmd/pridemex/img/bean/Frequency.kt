/*
 * Anti-flicker frequencies; fromValue maps exact text such as 50HZ to a constant, otherwise null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 频率类型
enum class Frequency(val type: String) {
    Frequency_60HZ("60HZ"),
    Frequency_50HZ("50HZ");

    companion object {
        fun fromValue(value: String?): Frequency? {
            return entries.find { it.type == value }
        }
    }
}
