package com.zalvolio.module.pushsdk.manager.request

/**
 * 消息删除请求参数
 */
internal data class MsgDeleteReq(
    var ids: MutableList<String> = mutableListOf(),

    var msgType: Int = 1,

    /**
     * 默认值为false，表示按ids删除指定
     * true表示全部删除
     */
    var deleteAll: Boolean = false
)
