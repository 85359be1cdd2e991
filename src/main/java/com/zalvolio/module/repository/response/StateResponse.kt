package com.zalvolio.module.repository.response

/**
 * 描述：状态响应，继承此类，便可向 View 层发射状态——成功、失败、异常
 */
open class StateResponse<out T> : BaseResponse<T>() {

    /**
     * Checked by runtime type, so a plain StateResponse instance is none of Success, Failed or
     * Error and all three flags read false.
     */
    val isSuccess: Boolean
        get() = this is Success

    val isFailed: Boolean
        get() = this is Failed

    val isError: Boolean
        get() = this is Error

    companion object {

        /**
         * 响应成功
         * @param data 数据
         * @return 响应成功
         */
        fun <T> success(data: T): StateResponse<T> = Success(data)

        /**
         * 响应失败
         * @param failedReason 失败原因
         * @return 响应失败
         */
        fun <T> failed(failedReason: String): StateResponse<T> = Failed(failedReason)

        /**
         * 响应异常
         * @param error 异常
         * @return 响应异常
         */
        fun <T> error(error: Throwable): StateResponse<T> = Error(error)

    }

}
