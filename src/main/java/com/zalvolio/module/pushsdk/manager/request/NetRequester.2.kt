/*
 * Turns the callback-based FenveNiaSDK request into suspending calls and builds two entry points
 * on top of it: requestJNINet launches a job and reports through callbacks, and waitJNINetResponse
 * suspends and returns the reply with its code. Both entry points run their work in the shared
 * netScope, so close cancels every request still in flight at once. Reading netScope after close
 * yields a fresh scope, so later requests still run. Only a reply whose basic.code equals
 * ERRCODE_SUCCESS_200 counts as success; every other outcome becomes an error, a failure code or
 * an empty result.
 */
package com.zalvolio.module.pushsdk.manager.request

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.BasicRpy
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.zalvolio.module.repository.requester.BaseRequester
import com.zalvolio.module.repository.response.BaseResponse
import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object NetRequester : BaseRequester() {
    //NET模块的scope,间隔关闭时需要管理，统一用这个scope，可以一块退出
    private var innerScope = CoroutineScope(CoroutineName("NetRequester"))

    /**
     * NET模块的scope，已被cancel时重新创建
     */
    val netScope: CoroutineScope
        get() {
            // isActive turns false only once the scope is cancelled, as close does. Swapping in a
            // new scope here lets later requests launch, while jobs from the old scope stay
            // cancelled.
            return if (innerScope.isActive) {
                innerScope
            } else {
                innerScope = CoroutineScope(CoroutineName("NetRequester"))
                innerScope
            }
        }

    fun close() {
        // Goes through the getter rather than innerScope, so calling close twice in a row cancels
        // a freshly created scope the second time.
        netScope.cancel("close")
    }

    /**
     * 通过CloudNetSDK发起请求，挂起等待回调结果；失败时以带错误码的ResponseResultRpy返回
     */
    suspend inline fun <T, reified K> netRequest(
        url: String,
        reqBean: T,
        timeOut: Long = 0
    ): BaseResponse<K> = request(timeOut) {
        // The caller stays suspended until onFailed or onSuccess resumes this continuation.
        suspendCancellableCoroutine<K> { resultCoroutine ->
            var req = FenveNiaSDK.getInstance()
            req.request(url, reqBean, object : FenveNiaSDK.FenveNiaReqCallBack<K> {
                override fun onFailed(errCode: Int, errMsg: String?) {
                    // An SDK failure resumes normally with a reply whose basic carries the error
                    // code and message. Callers read the error from basic.code instead of catching
                    // an exception. Where K is not ResponseResultRpy itself, that reply is no K and
                    // the request ends with the cast's error instead.
                    var basicRpy = BasicRpy()
                    basicRpy.code = errCode
                    basicRpy.msg = errMsg;
                    val resultRpy = ResponseResultRpy<Any>()
                    resultRpy.basic = basicRpy
                    resultCoroutine.resumeWith(runCatching { resultRpy as K })
                }

                // Typed with K, so the SDK parses the reply into K's type.
                override fun onSuccess(rpy: K) {
                    resultCoroutine.resumeSafe(rpy)
                }
            })
        }
    }

    /**
     * 请求JNI的Net接口
     * @param url jni的url
     * @param reqBean 请求体可T
     * @param onFailed 返回码不是成功时的回调，在Main线程执行，返回Boolean
     * @param onError 请求失败或出错时的回调，在Main线程执行
     * @param onSuccess 成功的回调，它是void类型
     * @param requestOnIO 是否使用IO线程请求，true在IO请求，false表示在Main请求，默认是IO线程
     */
    inline fun <T, reified K : ResponseResultRpy<*>> requestJNINet(
        url: String,
        reqBean: T,
        requestOnIO: Boolean = true,
        noinline onFailed: (Int, K?) -> Boolean = { _, _ -> false },
        noinline onError: (Throwable?, String) -> Unit = { _, _ -> },
        noinline onSuccess: suspend (K?) -> Unit
    ): Job {
        // The request runs on this dispatcher. Error and failure callbacks always switch to Main
        // afterwards.
        val dis = if (requestOnIO) {
            Dispatchers.IO
        } else {
            Dispatchers.Main
        }
        return netScope.launch(dis) {
            val nbr = netRequest<T, K>(url, reqBean)
            // Error passes the exception and its message to onError. Failed has no exception, so
            // onError receives null with failedReason.
            when (nbr) {
                is Error -> {
                    withContext(Dispatchers.Main) {
                        onError(nbr.error, nbr.errorMsg)
                    }
                }

                is Failed -> {
                    withContext(Dispatchers.Main) {
                        onError(null, nbr.failedReason)
                    }
                }

                is Success -> {
                    //成功的网络回调时要检查，没有返回码时不回调
                    nbr.data?.basic?.let { basic ->
                        val code = basic.code
                        //确认返回码为成功
                        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            // Unlike onError and onFailed, onSuccess runs on the dispatcher chosen
                            // by requestOnIO, not on Main, so with the default it runs on IO.
                            onSuccess.invoke(nbr.data)
                        } else {
                            val failedCode = nbr.data?.basic?.code ?: 0
                            withContext(Dispatchers.Main) {
                                // For example, a reply with basic.code 404 leads to onFailed(404,
                                // data) on Main. A Success with a null data or null basic calls no
                                // callback at all.
                                onFailed.invoke(failedCode, nbr.data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行并等待JNI的请求方法
     * @param url jni的url
     * @param reqBean 请求体可T
     * @param requestOnIO 是否使用IO线程请求，true在IO请求，false表示在Main请求，默认是IO线程
     */
    suspend inline fun <T, reified K : ResponseResultRpy<*>> waitJNINetResponse(
        url: String,
        reqBean: T,
        requestOnIO: Boolean = true
    ): Pair<K?, Int> {
        val dis = if (requestOnIO) {
            Dispatchers.IO
        } else {
            Dispatchers.Main
        }

        // The work runs in netScope rather than the caller's scope. If close cancels netScope
        // during the wait, await throws a CancellationException into the caller.
        return netScope.async(dis) {
            val nbr = netRequest<T, K>(url, reqBean)
            if (nbr is Success) {
                //成功的网络回调时要检查
                val code = nbr.data?.basic?.code
                //确认返回码为成功
                if (code == null) {
                    // A reply with no code and any non-Success result both give (null, -1). A
                    // success gives (data, 200). Any other code gives null with that code, for
                    // example (null, 500).
                    Pair(null, -1)
                } else if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    Pair(nbr.data, code)
                } else {
                    Pair(null, nbr.data?.basic?.code ?: 0)
                }
            } else {
                Pair(null, -1)
            }
        }.await()
    }

}
