package com.zalvolio.module.repository.response

/**
 * 描述：异常
 */
data class Error<out T>(
    val error: Throwable?,
    val errorMsg: String = error?.message ?: ""
) : StateResponse<T>()
