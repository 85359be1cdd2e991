package com.sdk.func.installerdevicemanager.net.rpyBean

/**
 * default is nullable but starts as a fresh DefaultXX instance.
 */
data class SourceList(
    var default: DefaultXX? = DefaultXX()
)
