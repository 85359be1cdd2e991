/*
 * Day/night modes; fromValue needs exact text, so alarmInLink in other casing returns null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 日夜模式枚举
enum class IRCutMode(val mode: String) {
    Auto("auto"),
    Day("day"),
    Night("night"),
    Time("time"),
    AlarmInLink("alarmInLink");

    companion object {
        fun fromValue(value: String?): IRCutMode? {
            return entries.find { it.mode == value }
        }
    }
}
