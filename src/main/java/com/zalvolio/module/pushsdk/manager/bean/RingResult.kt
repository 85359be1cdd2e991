package com.zalvolio.module.pushsdk.manager.bean

/**
 * 响铃结果
 */
data class RingResult(
    val ringResult: Int?
)
