/*
 * Pairs content Ints with lists of event and source names, each starting empty but nullable.
 */
package com.sdk.devicemanager.net.rpyBean

data class SourceMessage constructor(

    var content: List<Int>? = ArrayList(),

    var events: List<String>? = ArrayList(),

    var source: List<String>? = ArrayList()
)
