/*
 * Fill-light modes; fromValue returns the constant whose text equals value exactly, or null
 * otherwise.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class IlluminationMode(val mode: String) {
    WhiteLight("whiteLight"),
    IrLight("irLight"),
    Smart("smart");

    companion object {
        fun fromValue(value: String?): IlluminationMode? {
            return entries.find { it.mode == value }
        }
    }
}
