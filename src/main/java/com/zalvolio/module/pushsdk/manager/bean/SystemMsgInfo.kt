package com.zalvolio.module.pushsdk.manager.bean

/**
 * 系统信箱消息
 */
data class SystemMsgInfo(
    val id: String,//消息id
    val title: String,//消息标题
    val content: String,//消息内容
    val status: Int,
    val msgType: Int,
    val type: Int,
    val startTime: Long,
    val receiverType: Int,
    val readStatus: Int,
    val busJson: String
)
