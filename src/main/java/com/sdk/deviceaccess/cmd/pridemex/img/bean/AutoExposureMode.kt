/*
 * Auto-exposure mode strings, lowercase in XML; fromValue matches exactly and gives null for
 * anything else.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class AutoExposureMode(val mode: String) {
    Auto("auto"),

    Manual("manual");


    companion object {
        fun fromValue(value: String?): AutoExposureMode? {
            return entries.firstOrNull { it.mode == value }
        }
    }

}
