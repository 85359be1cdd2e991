/*
 * Describes EUI: brand "letv", with versionName holding a system property key rather than a
 * version.
 */
package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * EUI 系统。
 *
 */
internal class EuiRom(
    private val brand : String = "letv",
    private val versionName : String = "ro.letv.release.version"
) : RomInfo() {

    override fun getBrand() = brand

    override fun getVersionName() = versionName

    override fun getRom() = ROM.EUI
}
