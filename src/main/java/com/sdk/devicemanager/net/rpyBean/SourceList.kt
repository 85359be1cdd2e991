package com.sdk.devicemanager.net.rpyBean

/**
 * default is nullable but starts as a new SourceListDefault, not null.
 */
data class SourceList(
    var default: SourceListDefault? = SourceListDefault()
)
