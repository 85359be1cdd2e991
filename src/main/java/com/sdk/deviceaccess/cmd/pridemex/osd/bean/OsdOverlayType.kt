/*
 * Maps "TEXT" and "IMAGE" to entries; any other string, or null, yields null.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

enum class OsdOverlayType(val type: String) {
    TEXT("TEXT"),
    IMAGE("IMAGE");

    companion object {
        fun fromValue(value: String?): OsdOverlayType? {
            return entries.firstOrNull { it.type == value }
        }
    }
}
