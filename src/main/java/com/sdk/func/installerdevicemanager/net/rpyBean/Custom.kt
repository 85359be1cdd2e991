/*
 * Binds one nullable Message to a nullable list of integer channel indexes.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class Custom(
    var channels: MutableList<Int>? = mutableListOf(),
    var message: Message? = Message()
)
