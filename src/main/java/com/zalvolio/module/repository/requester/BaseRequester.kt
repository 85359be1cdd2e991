/*
 * Wraps a call in a cancellable flow built by BaseRepository and turns its outcome into a
 * BaseResponse. Each method builds the flow, attaches the caller's start and completion hooks, and
 * collects it through a BaseRepository helper: plain, on IO, or bounded by a timeout. The outcome
 * is then mapped: a non-null value becomes success, null becomes failed, and a thrown error
 * becomes error. The WithUI variants return nothing and instead pass the response to a callback on
 * Dispatchers.Main. The stream variants forward every pushed value to callbacks and report
 * failures through errorCallback.
 */
package com.zalvolio.module.repository.requester

import com.zalvolio.module.repository.base.BaseRepository
import com.zalvolio.module.repository.response.BaseResponse
import com.zalvolio.module.repository.response.StateResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 功能：请求类
 */
open class BaseRequester : BaseRepository() {

    /**
     * The function is inline, so the return inside the onSuccess and onFailure lambdas exits
     * doJNIRequest itself. The hooks and block are noinline because they are handed into flow
     * operators and kept there. For example, a block that yields null ends in failed("Request
     * failed...value is null"), while a block that throws ends in error(e).
     */
    suspend inline fun <T> doJNIRequest(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline block: suspend () -> T
    ): BaseResponse<T> {
        // runCatching catches every Throwable; cancellation of the calling coroutine is rethrown,
        // and every other outcome comes back as a BaseResponse rather than propagating.
        runCatching {
            // onStart runs startCallback in the collector before the block's value is emitted.
            // onCompletion runs completionCallback whether the flow finishes normally, fails or is
            // cancelled. catch { throw it } passes upstream errors, including those from
            // startCallback, on to runCatching.
            val request = makeJniCancellableRequest(block)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            // request() collects the flow and yields T?, so a missing value reaches onSuccess as
            // null rather than as an exception.
            request.request()
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }

    /**
     * Works as doJNIRequest, with the same null, error and cancellation handling, but collects
     * through requestOnIO.
     */
    suspend inline fun <T> doJNIRequestOnIO(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline block: suspend () -> T
    ): BaseResponse<T> {
        runCatching {
            val request = makeJniCancellableRequest(block)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            request.requestOnIO()
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }

    /**
     * Same mapping as doJNIRequest. timeout is forwarded unchanged to requestWithTimeOut, and
     * whatever that call throws, short of the caller's cancellation, becomes an error response.
     */
    suspend inline fun <T> doJNITimeOutRequest(
        timeout: Long = BaseRepository.REQUEST_TIME_OUT,
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline block: suspend () -> T
    ): BaseResponse<T> {
        runCatching {
            val request = makeJniCancellableRequest(block)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            // The explicit T? type lets the null check in onSuccess work for any T, nullable or
            // not.
            val result: T? = request.requestWithTimeOut(timeout)
            result
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }


    /** A JNI request as doJNIRequest; a timeout above 0 bounds it as doJNITimeOutRequest. */
    suspend inline fun <T> request(timeout: Long = 0, noinline block: suspend () -> T): BaseResponse<T> =
        if (timeout > 0) doJNITimeOutRequest(timeout, block = block) else doJNIRequest(block = block)

    /**
     * This is the IO counterpart of doJNITimeOutRequest. A timeout raised by
     * requestWithTimeOutOnIO becomes an error response unless the calling coroutine itself was
     * cancelled.
     */
    suspend inline fun <T> doJNITimeOutRequestOnIO(
        timeout: Long = BaseRepository.REQUEST_TIME_OUT,
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline block: suspend () -> T
    ): BaseResponse<T> {
        runCatching {
            val request = makeJniCancellableRequest(block)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            val result: T? = request.requestWithTimeOutOnIO(timeout)
            result
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }

    /**
     * Unlike the JNI variants, callback here is a plain non-suspending function, which
     * makeCancellableRequest wraps. Results are mapped to responses exactly as in doJNIRequest.
     */
    suspend inline fun <T> doRequest(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline callback: () -> T
    ): BaseResponse<T> {
        runCatching {
            val request = makeCancellableRequest(callback)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            val result: T? = request.request()
            result
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }

    /**
     * Works as doRequest but collects through requestOnIO.
     */
    suspend inline fun <T> doRequestOnIO(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline callback: () -> T
    ): BaseResponse<T> {
        runCatching {
            val request = makeCancellableRequest(callback)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            request.requestOnIO()
        }.onSuccess { result ->
            return if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onFailure { e ->
            currentCoroutineContext().ensureActive()
            return StateResponse.error(e)
        }
        return StateResponse.failed("Request failed...")
    }

    /**
     * Returns nothing and delivers the response through resultCallback. The success or failed
     * response is built inside runCatching, so onSuccess only has to deliver it. onFailure has no
     * ensureActive check, so a cancellation thrown by the request is also delivered as an error
     * response. Exceptions thrown by resultCallback or by the withContext calls lie outside
     * runCatching and propagate to the caller.
     */
    suspend inline fun <T> doRequestOnIOWithUI(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline resultCallback: (BaseResponse<T>) -> Unit,
        noinline callback: () -> T
    ) {
        runCatching {
            val request = makeCancellableRequest(callback)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            val result: T? = request.requestOnIO()
            if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onSuccess { response ->
            // The result is delivered on the main thread
            withContext(Dispatchers.Main + SupervisorJob()) {
                // The SupervisorJob in the context replaces the caller's Job for this block, so
                // the callback is not a child of the caller and is not cancelled along with it
                // while it runs.
                resultCallback(response)
            }
        }.onFailure { e ->
            withContext(Dispatchers.Main + SupervisorJob()) {
                resultCallback(StateResponse.error(e))
            }
        }
    }

    /**
     * Works as doRequestOnIOWithUI, but the flow is collected with request() instead of
     * requestOnIO.
     */
    suspend inline fun <T> doRequestWithUI(
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline resultCallback: (BaseResponse<T>) -> Unit,
        noinline callback: () -> T
    ) {
        runCatching {
            val request = makeCancellableRequest(callback)
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
            val result: T? = request.request()
            if (null == result)
                StateResponse.failed("Request failed...value is null")
            else
                StateResponse.success(result)
        }.onSuccess { response ->
            // The result is delivered on the main thread
            withContext(Dispatchers.Main + SupervisorJob()) {
                resultCallback(response)
            }
        }.onFailure { e ->
            withContext(Dispatchers.Main + SupervisorJob()) {
                resultCallback(StateResponse.error(e))
            }
        }
    }

    /**
     * requestBlock receives an emitter function. Each value passed to it is sent with trySend,
     * which does not suspend, so the emitter can be called from ordinary callback code. closeBlock
     * is empty, so nothing extra runs when the stream closes. Unlike the response-based methods,
     * nothing is returned; outcomes reach the caller only through the callbacks.
     */
    suspend inline fun <T> streamRequest(
        noinline streamCallback: suspend (T) -> Unit,
        noinline resultCallback: (T) -> Unit,
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline errorCallback: suspend (Throwable) -> Unit,
        keepAlive: Boolean = true,
        noinline requestBlock: suspend ((T) -> Unit) -> Unit
    ) {
        val request = makeStreamCancellableRequest<T>(streamBlock = { requestBlock { trySend(it) } }, closeBlock = {})
            .onStart { startCallback() }
            .onCompletion { completionCallback() }
            .catch { throw it }
        // Errors rethrown by the first catch land in errorCallback here instead of propagating to
        // the caller. Each collected value goes to resultCallback first, then to streamCallback.
        // The second lambda evaluates to !keepAlive, so with the default keepAlive of true it
        // yields false.
        request.catch { errorCallback(it) }.requestStream({ resultCallback(it); streamCallback(it) }, { !keepAlive })
    }

    /**
     * The parameter order differs from streamRequest: here errorCallback comes before
     * startCallback. Named arguments keep a call correct when switching between the two. timeout
     * is forwarded as timeMillis.
     */
    suspend inline fun <T> streamTimeOutRequest(
        noinline streamCallback: suspend (T) -> Unit,
        noinline resultCallback: (T) -> Unit,
        noinline errorCallback: suspend (Throwable) -> Unit,
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        timeout: Long = BaseRepository.REQUEST_TIME_OUT,
        keepAlive: Boolean = true,
        noinline requestBlock: suspend ((T) -> Unit) -> Unit
    ) {
        val request =
            makeStreamCancellableRequest<T>(streamBlock = { requestBlock { trySend(it) } }, closeBlock = {})
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
        request.catch { errorCallback(it) }.requestStreamWithTimeOut({ resultCallback(it); streamCallback(it) }, { !keepAlive }, timeMillis = timeout)
    }

    /**
     * The stream is both built and collected with the OnIO helpers:
     * makeStreamCancellableRequestOnIO and requestStreamWithTimeOutOnIO.
     */
    suspend inline fun <T> streamTimeOutRequestOnIO(
        noinline streamCallback: suspend (T) -> Unit,
        noinline resultCallback: (T) -> Unit,
        noinline errorCallback: suspend (Throwable) -> Unit,
        noinline startCallback: suspend FlowCollector<T>.() -> Unit = {},
        noinline completionCallback: suspend FlowCollector<T>.() -> Unit = {},
        timeout: Long = BaseRepository.REQUEST_TIME_OUT,
        keepAlive: Boolean = true,
        noinline requestBlock: suspend ((T) -> Unit) -> Unit
    ) {
        val request =
            makeStreamCancellableRequestOnIO<T>(streamBlock = { requestBlock { trySend(it) } }, closeBlock = {})
                .onStart { startCallback() }
                .onCompletion { completionCallback() }
                .catch { throw it }
        request.catch { errorCallback(it) }.requestStreamWithTimeOutOnIO({ resultCallback(it); streamCallback(it) }, { !keepAlive }, timeMillis = timeout)
    }


}
