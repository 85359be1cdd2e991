package com.zalvolio.module.pushsdk.manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 核心网络请求封装
 * @param url 接口链接
 * @param reqBean 请求参数
 * @return 返回网络响应
 */
internal suspend fun netRequest(url: String, reqBean: Any?): Any? {
    // Suspends until NetRequestCallback resumes this continuation from the SDK callback.
    return suspendCancellableCoroutine { coroutine ->
        FenveNiaSDK.getInstance().request(url, reqBean, NetRequestCallback(coroutine))
    }
}
