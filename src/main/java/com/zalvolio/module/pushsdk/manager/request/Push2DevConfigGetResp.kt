package com.zalvolio.module.pushsdk.manager.request

/**
 * 开关响应
 */
internal data class Push2DevConfigGetResp(
    var mainSwitch: Int? = null,
)
