/*
 * Groups channel and content Int lists with event names to include and to exclude. With no
 * SerializedName, the JSON keys match the property names.
 */
package com.sdk.devicemanager.net.rpyBean

data class Message constructor(

    var channels: List<Int>? = ArrayList(),

    var content: List<Int>? = ArrayList(),

    var events: List<String>? = ArrayList(),

    var excludeEvents: List<String>? = ArrayList()
)
