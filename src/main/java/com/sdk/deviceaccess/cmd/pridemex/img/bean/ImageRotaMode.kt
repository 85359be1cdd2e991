/*
 * Rotation angles held as text; fromValue("90") gives Rota_90, while "360" gives null.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.bean

// 图像旋转
enum class ImageRotaMode(val mode: String) {
    Rota_0("0"),
    Rota_90("90"),
    Rota_180("180"),
    Rota_270("270");

    companion object {
        fun fromValue(value: String?): ImageRotaMode? {
            return entries.find { it.mode == value }
        }
    }
}
