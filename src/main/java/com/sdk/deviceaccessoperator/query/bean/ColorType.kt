/*
 * Maps color names to RGB triples written as strings, and formats a known name as name_0xFFRRGGBB
 * for display maps.
 */
package com.sdk.deviceaccessoperator.query.bean

enum class ColorType(val color: String, val rbg: String) {
    RED("red", "(244,67,52)"),
    ORANGE("orange", "(221,127,0)"),
    YELLOW("yellow", "(253,228,11)"),
    GREEN("green", "(78,173,79)"),
    BLUE("blue", "(0,139,254)"),
    CYAN("cyan", "(3,255,255)"),
    PURPLE("purple", "(128,29,174)"),
    BLACK("black", "(0,0,0)"),
    WHITE("white", "(255,255,255)"),
    SILVER("silver", "(224,228,230)"),
    GRAY("gray", "(127,127,127)"),
    GOLD("gold", "(233,217,150)"),
    GREENBALCK("greenbalck", "(0,88,81)"),
    BROWN("brown", "(127,64,0)");

    companion object {
        fun formatColor(color: String): String {
            // For example, "blue" becomes "blue_0xFF008BFE", while an unknown or empty name gives
            // "".
            return fromColor(color)?.let { "${it.color}_${rgbToArgb16(it.rbg)}" } ?: ""
        }
        fun fromColor(color: String): ColorType? {
            // The lookup map is rebuilt on each call. Matching is exact and case-sensitive.
            return values().associateBy(ColorType::color)[color]
        }
        fun rgbToArgb16(rgb: String): String {
            val cleanedInput = if (rgb.length >= 2 && rgb.startsWith("(") && rgb.endsWith(")")) {
                rgb.substring(1, rgb.length - 1)
            } else {
                rgb
            }

            // Expects three comma-separated integers. A non-numeric part throws
            // NumberFormatException, and fewer than three parts fail the destructuring.
            val (r, g, b) = cleanedInput.split(",").map { it.trim().toInt() }
            return "0xFF%02X%02X%02X".format(r, g, b)
        }
    }
}
