/*
 * Response base whose data stays null unless a subclass overrides the getter.
 */
package com.zalvolio.module.repository.response

/**
 * 描述：响应基类，data 只有成功响应才有
 */
abstract class BaseResponse<out T> {
    open val data: T?
        get() = null
}
