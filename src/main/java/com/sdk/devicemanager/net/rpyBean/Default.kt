/*
 * Wraps a single message, defaulting to a newly constructed Message instance.
 */
package com.sdk.devicemanager.net.rpyBean

data class Default(
    var message: Message? = Message(),
)
