/*
 * Carries integer channel and content lists plus string event names; each list is nullable but
 * starts empty.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class Message(
    var channels: List<Int>? = ArrayList(),
    var content: List<Int>? = ArrayList(),
    var events: List<String>? = ArrayList(),
) {
    override fun toString(): String {
        return "Message(channels=$channels, content=$content, events=$events)"
    }
}
