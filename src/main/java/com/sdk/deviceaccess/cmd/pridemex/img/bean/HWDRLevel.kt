/*
 * Strong-light suppression levels; fromValue matches text exactly, case included, otherwise null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 强光抑制等级枚举
enum class HWDRLevel(val level: String) {
    Low("low"),
    Medium("medium"),
    High("high");

    companion object {
        fun fromValue(value: String?): HWDRLevel? {
            return entries.find { it.level == value }
        }
    }
}
