/*
 * Describes FuntouchOS: brand "vivo", with versionName holding a system property key rather than a
 * version.
 */
package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * FuntouchOS 系统。
 *
 */
internal class FuntouchOsRom(
    private val brand : String = "vivo",
    private val versionName : String = "ro.vivo.os.build.display.id"
) : RomInfo() {

    override fun getBrand() = brand

    override fun getVersionName() = versionName

    override fun getRom() = ROM.FuntouchOS
}
