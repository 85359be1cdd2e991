/*
 * Holds event and source string lists, each defaulting to an empty list.
 */
package com.sdk.devicemanager.net.rpyBean

data class SourceListDefault(
    var events: List<String>? = arrayListOf(),
    var source: List<String>? = arrayListOf(),
)
