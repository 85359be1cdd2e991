/*
 * Maps font sizes between sp and dp by interpolating over two paired tables, where entry i of
 * fromSpValues matches entry i of toDpValues. Both directions pass the same arrays to
 * Interpolation.interpolate and only swap which one is the input table. Equality and hashing
 * compare array contents, so converters built from separate but identical arrays are equal.
 */
package ui.fontscale

import math.Interpolation

/**
 * Converts between sp and dp using the paired [fromSpValues] and [toDpValues] tables.
 */
internal class FontScaleConverter(
    internal val fromSpValues: FloatArray,
    internal val toDpValues: FloatArray
) : UnitConverter {
    init {
        // Empty or unequal-length tables throw IllegalArgumentException here, so every instance
        // holds at least one sp/dp pair.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertDpToSp(dp: Float): Float {
        return Interpolation.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun convertSpToDp(sp: Float): Float {
        return Interpolation.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=${fromSpValues.contentToString()}," +
            " toDpValues=${toDpValues.contentToString()}" +
            "}"
    }
}
