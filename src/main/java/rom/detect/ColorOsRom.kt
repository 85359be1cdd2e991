/*
 * Describes ColorOS: brand "oppo", with versionName holding a system property key rather than a
 * version.
 */
package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * ColorOS 系统。
 *
 */
internal class ColorOsRom(
    private val brand : String = "oppo",
    private val versionName : String = "ro.rom.different.version"
) : RomInfo()
{
    override fun getBrand() = brand

    override fun getVersionName() = versionName

    override fun getRom() = ROM.ColorOS
}
