/*
 * Subclasses BaseVersion and exposes CURRENT_VERSION, built from the numbers 1, 0, 7.
 */
package version

import versioning.BaseVersion

class Version(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        val CURRENT_VERSION: Version = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
