package com.zalvolio.module.pushsdk.manager.request

/**
 * 事件屏蔽配置请求参数
 */
internal data class ConfigMessageBlockReq(
    val sn: String,
    val chlIndex: Int,
    val eventType: String,
    val operation: Int,
    val configType : Int,
)
