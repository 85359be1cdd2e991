package com.zalvolio.module.repository.response

/**
 * 描述：成功
 */
data class Success<T>(
    override var data: T
) : StateResponse<T>()
