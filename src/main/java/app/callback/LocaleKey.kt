/*
 * Gives the Locale held in a MultiTypeHandler's payload value semantics for hashing and printing,
 * with all three methods working through its language tag.
 */
package app.callback

import java.util.Locale

/**
 * Wraps the [Locale] held by a [MultiTypeHandler]; compared by language tag.
 */
class LocaleKey(val holder: MultiTypeHandler) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleKey) return false
        if (this === other) return true
        // Throws ClassCastException if either payload is not a Locale.
        return (holder.payload as Locale).toLanguageTag() == (other.holder.payload as Locale).toLanguageTag()
    }

    override fun hashCode(): Int {
        return (holder.payload as Locale).toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return (holder.payload as Locale).toLanguageTag()
    }
}
