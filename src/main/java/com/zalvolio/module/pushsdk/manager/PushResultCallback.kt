package com.zalvolio.module.pushsdk.manager

/** The outcome of a request to the push-v1 servers: success, or a failure code (-2: no answer). */
interface PushResultCallback {
    fun onSuccess()

    fun onFailed(code: Int)
}
