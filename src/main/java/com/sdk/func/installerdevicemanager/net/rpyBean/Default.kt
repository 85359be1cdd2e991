/*
 * Wraps a single nullable Message, starting as a fresh Message instance.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class Default(
    var message: Message? = Message()
)
