package com.sdk.func.installerdevicemanager.net.rpyBean

/**
 * Same shape as Default, but wraps SourceMessage instead of Message.
 */
data class ChlSourceDefault(
    var message: SourceMessage? = SourceMessage()
)
