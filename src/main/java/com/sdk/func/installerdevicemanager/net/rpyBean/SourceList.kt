package com.sdk.func.installerdevicemanager.net.rpyBean

/**
 * default is nullable but starts as a fresh SourceListDefault instance.
 */
data class SourceList(
    var default: SourceListDefault? = SourceListDefault()
)
