/*
 * Describes Flyme: brand "meizu", with versionName holding a system property key rather than a
 * version.
 */
package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * 魅族 Flyme 系统。
 *
 */
internal class FlymeRom(
    private val brand : String = "meizu",
    private val versionName : String = "ro.build.display.id"
) : RomInfo() {

    override fun getBrand() = brand

    override fun getVersionName() = versionName

    override fun getRom() = ROM.Flyme
}
