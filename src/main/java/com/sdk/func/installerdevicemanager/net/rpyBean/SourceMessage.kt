/*
 * Carries integer content with string event and source lists; each is nullable yet starts as an
 * empty list.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class SourceMessage(
    var content: List<Int>? = ArrayList(),
    var events: List<String>? = ArrayList(),
    var source: List<String>? = ArrayList()
) {
    override fun toString(): String {
        return "SourceMessage(content=$content, events=$events, source=$source)"
    }
}
