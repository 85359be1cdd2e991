/*
 * Backlight mode strings; fromValue matches exactly and case-sensitively, returning null for
 * unknown or null input.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class BLCMode(val mode: String) {
    OFF("OFF"),

    HWDR("HWDR"),

    HLC("HLC"),

    BLC("BLC");


    companion object {
        fun fromValue(value: String?): BLCMode? {
            return entries.firstOrNull { it.mode == value }
        }
    }
}
