/*
 * Lists white-light modes with their protocol strings; fromValue returns the exactly matching
 * entry, or null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class WhiteLightMode(val mode: String) {
    OFF("off"),
    Manual("manual"),
    Auto("auto");

    companion object {
        fun fromValue(value: String?): WhiteLightMode? {
            WhiteLightMode.entries.forEach {
                if (it.mode == value) return it
            }
            return null
        }
    }
}
