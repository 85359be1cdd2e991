/*
 * Maps each color mode to its string form and back.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean

enum class FrontColorMode(val colorMode: String) {
    Outline("outline"),
    Customize("customize");

    companion object {
        /**
         * Runs a linear search over entries and returns null when value is null or matches no
         * colorMode.
         */
        fun fromValue(value: String?): FrontColorMode? {
            entries.forEach {
                if (it.colorMode == value) return it
            }
            return null
        }
    }
}
