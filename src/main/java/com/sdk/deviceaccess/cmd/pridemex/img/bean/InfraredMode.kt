/*
 * Maps infrared mode strings to entries; fromValue returns null when no entry's mode string
 * matches, including for null input.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class InfraredMode(val mode: String) {
    UNKNOWN("known"),
    OFF("off"),
    ON("on"),
    Auto("auto");

    companion object {
        fun fromValue(value: String?): InfraredMode? = entries.firstOrNull { it.mode == value }
    }
}
