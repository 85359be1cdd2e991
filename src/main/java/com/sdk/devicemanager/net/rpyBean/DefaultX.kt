package com.sdk.devicemanager.net.rpyBean

/**
 * Like Default but holds a MessageX; defaults to a fresh instance.
 */
data class DefaultX(
    var message: MessageX? = MessageX(),
)
