package com.zalvolio.module.pushsdk.transformer.net

/**
 * The url field of a message-server frame, which tells the frame's kind ("/device/event" ...).
 */
data class NatServerUrl(val url: String? = null)
