/*
 * Config file type strings; fromValue matches exactly and case-sensitively, returning null for
 * anything else.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class ConfigFileType(val type: String) {

    Normal("normal"),

    Day("day"),

    Night("night");


    companion object {
        fun fromValue(value: String?): ConfigFileType? {
            return entries.firstOrNull { it.type == value }
        }
    }
}
