package com.sdk.func.installerdevicemanager.net.rpyBean

/**
 * Same shape as Default, but wraps MessageX instead of Message.
 */
data class DefaultX(
    var message: MessageX? = MessageX()
)
