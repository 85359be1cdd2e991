package com.zalvolio.module.repository.response

/**
 * 描述：失败
 */
data class Failed<out T>(
    val failedReason: String
) : StateResponse<T>()
