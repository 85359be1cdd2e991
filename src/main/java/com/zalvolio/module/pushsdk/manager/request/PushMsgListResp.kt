package com.zalvolio.module.pushsdk.manager.request

import com.zalvolio.module.pushsdk.manager.bean.Push2Info

/**
 * 消息列表数据结构
 */
data class PushMsgListResp(
    val hasNext: Boolean = false,
    val list: List<Push2Info> = mutableListOf(),
    val pageNum: Int = 1,
    val pages: Any? = null,
    val pageSize: Int = 10,
    val total: String = "0"
)
