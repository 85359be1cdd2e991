package com.zalvolio.module.pushsdk.manager.request

/**
 * 消息已读/未读，请求
 */
internal data class MsgReadReq(
    var ids: MutableList<String> = mutableListOf(),

    var msgType: Int = 1,

    /**
     * 默认值为false，表示按ids进行设置指定已读
     * true表示全部已读
     */
    var readAll: Boolean = false
)
