/*
 * Holds a pushed message id with its creation time; it expires after more than sixty seconds.
 */
package com.beldevo.superlive2.sartuptask

/**
 * 用于缓存收到的push消息Bean
 *
 */
data class PushMsgIdCacheBean(
    val msgId: String = "",
    val timestamp: Long = System.currentTimeMillis()
) {
    fun isExpire(): Boolean {
        return (System.currentTimeMillis() - timestamp) > 60 * 1000
    }
}
