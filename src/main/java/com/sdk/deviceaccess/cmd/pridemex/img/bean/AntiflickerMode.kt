/*
 * Maps anti-flicker strings to constants; fromValue needs an exact, case-sensitive match and
 * returns null otherwise.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class AntiflickerMode(val mode: String) {
    OFF("OFF"),

    Anti_50HZ("50HZ"),

    Anti_60HZ("60HZ");

    companion object {
        fun fromValue(value: String?): AntiflickerMode? {
            return entries.firstOrNull { it.mode == value }
        }
    }
}
