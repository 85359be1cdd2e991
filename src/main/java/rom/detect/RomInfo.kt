package rom.detect

import com.sdk.lib.bridge.utils.rom.ROM

/**
 * One vendor system: the manufacturer it ships with, the system property only it sets, and its
 * ROM value.
 */
internal abstract class RomInfo {
    abstract fun getBrand(): String

    abstract fun getVersionName(): String

    abstract fun getRom(): ROM
}
