/*
 * Pairs channel numbers with a message, defaulting to an empty list and a new Message.
 */
package com.sdk.devicemanager.net.rpyBean

data class Custom(
    var channels: List<Int>? = arrayListOf(),
    var message: Message? = Message(),
)
