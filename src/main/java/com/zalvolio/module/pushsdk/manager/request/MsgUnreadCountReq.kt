package com.zalvolio.module.pushsdk.manager.request

import time.Clock

/**
 * 消息未读数
 */
internal data class MsgUnreadCountReq(
    var msgType: Int = 1,
    var beginTime: Long? = Clock.beginTime(),
    var endTime: Long? = Clock.endTime(),
    var beginLocalTime: String? = "",
    var endLocalTime: String? = "",
)
