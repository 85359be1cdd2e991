/*
 * Shutter modes; fromValue matches the mode string, fromIndex the ordinal, each returning null
 * when nothing matches.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class ShutterMode(val mode: String) {
    Auto("auto"),
    Manual("manual");

    companion object {
        fun fromValue(value: String?): ShutterMode? = entries.firstOrNull { it.mode == value }
        fun fromIndex(index: Int?): ShutterMode? = entries.firstOrNull { it.ordinal == index }
    }
}
