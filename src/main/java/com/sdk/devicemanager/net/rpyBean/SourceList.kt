package com.sdk.devicemanager.net.rpyBean

/**
 * default is nullable but starts as a new DefaultXX, not null.
 */
data class SourceList(
    var default: DefaultXX? = DefaultXX()
)
