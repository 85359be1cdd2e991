package com.zalvolio.module.pushsdk.manager.bean

/**
 * description：请求已读状态
 *
 */
enum class ReqReadStatus {
    /**
     * 未读
     */
    UNREAD,

    /**
     * 已读
     */
    READ
}
