/*
 * Holds two nullable string lists, events and source, each starting empty.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class SourceListDefault(
    var events: MutableList<String>? = mutableListOf(),
    var source: MutableList<String>? = mutableListOf()
)
