package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * The systems that are told apart, in the order they are tried, and the result once detected.
 */
internal object RomDetector {
    @JvmField
    var cachedRom: ROM? = null

    @JvmField
    val roms: List<RomInfo> = listOf(EmuiRom(), FlymeRom(), ColorOsRom(), FuntouchOsRom(), EuiRom())
}
