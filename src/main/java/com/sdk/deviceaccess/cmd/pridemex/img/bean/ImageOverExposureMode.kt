/*
 * Over-exposure strengths; ImageOverExposureImgConfig writes and reads each constant's text, and
 * fromValue returns null otherwise.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

enum class ImageOverExposureMode(val mode: String) {
    OFF("off"),
    LowStrength("lowStrength"),
    MediumStrength("mediumStrength"),
    HighStrength("highStrength");

    companion object {
        fun fromValue(value: String?): ImageOverExposureMode? {
            return entries.find { it.mode == value }
        }
    }
}
