/*
 * Holds the kind, optional metadata version, string arrays and extra values read from a compiled
 * Kotlin class header.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import version.MetadataVersion

/**
 * Header of a binary file produced by Kotlin compiler.
 */
class ClassHeader(
    val kind: KotlinClassHeader.Kind,
    val version: MetadataVersion?,
    val data: Array<String>?,
    val altData: Array<String>?,
    val strings: Array<String>?,
    val extraString: String?,
    val extraInt: Int,
) {
    /**
     * Only the kind and version are shown; the arrays and extras are left out.
     */
    override fun toString(): String {
        return "$kind version=$version"
    }
}
