package com.sdk.lib.bridge.utils.rom

/**
 * The vendor system a device runs, as rom.detect tells it from the manufacturer and a system
 * property; Other when none matches.
 */
enum class ROM {
    EMUI, Flyme, ColorOS, FuntouchOS, EUI, Other
}
