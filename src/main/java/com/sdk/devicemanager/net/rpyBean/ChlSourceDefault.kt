package com.sdk.devicemanager.net.rpyBean

/**
 * Like Default but holds a SourceMessage; defaults to a fresh instance.
 */
data class ChlSourceDefault(
    var message: SourceMessage? = SourceMessage(),
)
