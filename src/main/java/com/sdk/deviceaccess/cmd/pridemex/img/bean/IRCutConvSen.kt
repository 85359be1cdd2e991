/*
 * Day/night switch sensitivity; fromValue maps high, mid or low to a constant, otherwise null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 日夜模式转换灵敏度枚举
enum class IRCutConvSen(val sen: String) {
    High("high"),
    Mid("mid"),
    Low("low");

    companion object {
        fun fromValue(value: String?): IRCutConvSen? {
            return entries.find { it.sen == value }
        }
    }
}
