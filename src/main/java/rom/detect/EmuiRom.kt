/*
 * Describes EMUI: brand "huawei", with versionName holding a system property key rather than a
 * version.
 */
package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * EMUI 系统。
 *
 */
internal class EmuiRom(
    private val brand : String = "huawei",
    private val versionName : String = "ro.build.version.emui"
) : RomInfo() {

    override fun getBrand() = brand

    override fun getVersionName() = versionName

    override fun getRom() = ROM.EMUI
}
