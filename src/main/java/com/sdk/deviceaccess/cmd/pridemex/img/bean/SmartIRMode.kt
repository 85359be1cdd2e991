/*
 * Smart IR modes; fromValue returns the entry whose mode string equals the input, or null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class SmartIRMode(val mode: String) {
    OFF("off"),
    Manual("manual"),
    Auto("auto");

    companion object {
        fun fromValue(value: String?): SmartIRMode? {
            return entries.firstOrNull { it.mode == value }
        }
    }
}
