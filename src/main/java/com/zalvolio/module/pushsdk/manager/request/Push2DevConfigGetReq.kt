package com.zalvolio.module.pushsdk.manager.request

/**
 * 开关请求，
 */
internal data class Push2DevConfigGetReq(
    var sn: String,
)
