package rom.detect

/**
 * Holds the system property reader that ROM detection asks.
 */
internal class RomChecker {
    companion object {
        @JvmField
        val reader = SystemPropertyReader
    }
}
