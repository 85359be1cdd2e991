/*
 * Wraps blocking, suspending and callback-driven work in cold Flows, optionally moved to
 * Dispatchers.IO and made cancellable, and adds Flow extensions that collect those flows back into
 * a single value or a series of callbacks. The make* builders differ only in when the block runs,
 * whether emissions check for cancellation, and which dispatcher runs the upstream work. The
 * request* extensions collect every non-null value and return the last one. The requestStream*
 * extensions pass each non-null value to a callback until a predicate stops collection, and the
 * timeout variants bound the whole collection with withTimeout.
 */
package com.zalvolio.module.repository.base

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

open class BaseRepository {
    companion object {
        /**
         * Default timeout in milliseconds for the requestStreamWithTimeOut* and
         * requestWithTimeOut* extensions: 50000 ms is 50 seconds.
         */
        const val REQUEST_TIME_OUT = 50000L
        /**
         * 10000 ms, which is 10 seconds.
         */
        const val REQUEST_TIME_OUT_10 = 10000L
    }

    open fun <T> makeCancellableRequest(requestBlock: () -> T): Flow<T> {
        // flowOf takes a finished value, so requestBlock runs here, eagerly on the caller's thread
        // when this method is called, not when the flow is collected; cancellable() only adds a
        // cancellation check before the single emission.
        val flow = flowOf(requestBlock.invoke())
        return flow.cancellable()
    }

    open fun <T> makeCancellableRequestOnIO(requestBlock: () -> T): Flow<T> {
        // Inside flow {} the block runs lazily, once per collection, and flowOn moves that run to
        // Dispatchers.IO.
        val flow = flow { emit(requestBlock.invoke()) }
        return flow.cancellable().flowOn(Dispatchers.IO + CoroutineName("makeCancellableRequestOnIO"))
    }


    open fun <T> makeJniCancellableRequest(jniBlock: suspend () -> T): Flow<T> {
        val flow = flow {
            // The suspend block runs once for each collection; this builder differs from
            // makeJniRequest only by the cancellable() check.
            emit(jniBlock.invoke())
        }
        return flow.cancellable()
    }

    open fun <T> makeJniCancellableRequestOnIO(jniBlock: suspend () -> T): Flow<T> {
        val flow = flow {
            emit(jniBlock.invoke())
        }
        return flow.cancellable().flowOn(Dispatchers.IO + CoroutineName("makeJniCancelableRequestOnIO"))
    }


    open fun <T> makeJniRequest(jniBlock: suspend () -> T): Flow<T> {
        val flow = flow {
            emit(jniBlock.invoke())
        }
        return flow
    }

    open fun <T> makeJniRequestOnIO(jniBlock: suspend () -> T): Flow<T> {
        val flow = flow {
            emit(jniBlock.invoke())
        }
        return flow.flowOn(Dispatchers.IO + CoroutineName("makeJniRequestOnIO"))
    }


    open fun <T> makeRequest(requestBlock: () -> T): Flow<T> {
        // As in makeCancellableRequest, requestBlock runs at call time rather than at collection,
        // and there is no cancellation check or dispatcher change.
        return flowOf(requestBlock.invoke())
    }

    open fun <T> makeRequestOnIO(requestBlock: () -> T): Flow<T> {
        return flow { emit(requestBlock.invoke()) }.flowOn(Dispatchers.IO + CoroutineName("makeRequestOnIO"))
    }

    open fun <T> makeStreamCancellableRequest(
        capacity: Int = Channel.BUFFERED,
        streamBlock: suspend ProducerScope<T>.() -> Unit,
        closeBlock: ProducerScope<T>.() -> Unit
    ): Flow<T> {
        // streamBlock runs first and is expected to send values or register callbacks. awaitClose
        // then suspends until the channel is closed or the collector is cancelled, and only after
        // that runs closeBlock, so the flow never completes unless one of those happens.
        // buffer(capacity) sets the channel size, Channel.BUFFERED by default.
        return callbackFlow {
            streamBlock()
            awaitClose { closeBlock() }
        }.buffer(capacity).cancellable()
    }

    open fun <T> makeStreamCancellableRequestOnIO(
        capacity: Int = Channel.BUFFERED,
        streamBlock: suspend ProducerScope<T>.() -> Unit,
        closeBlock: ProducerScope<T>.() -> Unit
    ): Flow<T> {
        // Same as makeStreamCancellableRequest, except that flowOn runs the producer, including
        // streamBlock and closeBlock, on Dispatchers.IO.
        return callbackFlow {
            streamBlock()
            awaitClose { closeBlock() }
        }.buffer(capacity).cancellable().flowOn(Dispatchers.IO + CoroutineName("makeStreamCancellableRequestOnIO"))
    }


    open fun <T> makeStreamRequest(
        capacity: Int = Channel.BUFFERED,
        streamBlock: suspend ProducerScope<T>.() -> Unit,
        closeBlock: ProducerScope<T>.() -> Unit
    ): Flow<T> {
        // Without cancellable(), closeBlock still runs when the collector is cancelled, because
        // awaitClose handles that case.
        return callbackFlow {
            streamBlock()
            awaitClose { closeBlock() }
        }.buffer(capacity)
    }

    open fun <T> makeStreamRequestOnIO(
        capacity: Int = Channel.BUFFERED,
        streamBlock: suspend ProducerScope<T>.() -> Unit,
        closeBlock: ProducerScope<T>.() -> Unit
    ): Flow<T> {
        return callbackFlow {
            streamBlock()
            awaitClose { closeBlock() }
        }.buffer(capacity).flowOn(Dispatchers.IO + CoroutineName("makeStreamRequestOnIO"))
    }



    open suspend fun <T> Flow<T>.request() :T{
        // Holds the latest non-null value; each emission overwrites it, so a flow emitting 1, 2, 3
        // returns 3.
        val result = Ref.ObjectRef<T>()
        // coroutineContext here is the caller's context, so only the coroutine name changes and
        // collection stays on the caller's dispatcher.
        withContext(coroutineContext + CoroutineName("request")) {
            this@request.filterNotNull()
                .collect {
                    result.element = it
                }
        }
        // If the flow completes without any non-null value, element stays null and the unchecked
        // cast returns null.
        return result.element as T
    }

    open suspend fun <T> Flow<T>.requestOnIO() :T{
        val result = Ref.ObjectRef<T>()
        // Collection runs on Dispatchers.IO; the caller resumes on its own dispatcher after
        // withContext returns.
        withContext(Dispatchers.IO + CoroutineName("requestOnIO")) {
            this@requestOnIO.filterNotNull()
                .collect {
                    result.element = it
                }
        }
        return result.element as T
    }

    /**
     * finishPredict runs before filterNotNull, so it also sees null values. With
     * cancelChildrenOnly, the value that met the predicate still reaches result, and only the
     * collection launched under this withContext is cancelled, with a buffer, flowOn or
     * callbackFlow producer under it; the call then returns normally. Otherwise the whole
     * withContext block is cancelled and the caller gets a CancellationException.
     */
    open suspend fun <T> Flow<T>.requestStream(result: suspend (T) -> Unit, finishPredict: suspend (T) -> Boolean,cancelChildrenOnly:Boolean = true) {
        withContext(coroutineContext + CoroutineName("requestStream")) {
            // withContext returns only after this launched child ends, so the call suspends until
            // the flow completes or the predicate cancels it.
            launch {
                this@requestStream
                    .onEach {
                        // Stop the stream once the predicate reports it is finished
                        if (finishPredict(it)) {
                            if (cancelChildrenOnly) this@withContext.coroutineContext.cancelChildren() else this@withContext.cancel()
                        }
                    }
                    .filterNotNull()
                    .collect{
                        // result runs inside the launched child, so an exception it throws fails
                        // that child and withContext rethrows it to the caller.
                        result.invoke(it)
                    }
            }
        }
    }

    open suspend fun <T> Flow<T>.requestStreamOnIO(result: suspend (T) -> Unit, finishPredict: suspend (T) -> Boolean,cancelChildrenOnly:Boolean = true) {
        // Same as requestStream, but the flow, finishPredict and result all run on Dispatchers.IO.
        withContext(Dispatchers.IO + CoroutineName("requestStreamOnIO")) {
            launch {
                this@requestStreamOnIO
                    .onEach {
                        if (finishPredict(it)) {
                            if (cancelChildrenOnly) this@withContext.coroutineContext.cancelChildren() else this@withContext.cancel()
                        }
                    }
                    .filterNotNull()
                    .collect{
                        result.invoke(it)
                    }
            }
        }
    }

    open suspend fun <T> Flow<T>.requestStreamWithTimeOut(result: suspend (T) -> Unit, finishPredict: suspend (T) -> Boolean,cancelChildrenOnly:Boolean = true, timeMillis: Long = REQUEST_TIME_OUT) {
        // withTimeout wraps the withContext, so the deadline also covers the launched collection.
        // With the default 50000 ms, a stream whose predicate never matches ends with a
        // TimeoutCancellationException after 50 seconds.
        withTimeout(timeMillis) {
            withContext(coroutineContext + CoroutineName("requestStreamWithTimeOut")) {
                launch {
                    this@requestStreamWithTimeOut
                        .onEach {
                            if (finishPredict(it)) {
                                if (cancelChildrenOnly) this@withContext.coroutineContext.cancelChildren() else this@withContext.cancel()
                            }
                        }
                        .filterNotNull()
                        .collect{
                            result.invoke(it)
                        }
                }
            }
        }
    }

    open suspend fun <T> Flow<T>.requestStreamWithTimeOutOnIO(result: suspend (T) -> Unit, finishPredict: suspend (T) -> Boolean,cancelChildrenOnly:Boolean = true, timeMillis: Long = REQUEST_TIME_OUT) {
        // Same as requestStreamWithTimeOut, with the collection and both callbacks running on
        // Dispatchers.IO.
        withTimeout(timeMillis) {
            withContext(Dispatchers.IO + CoroutineName("requestStreamWithTimeOutOnIO")) {
                launch {
                    this@requestStreamWithTimeOutOnIO
                        .onEach {
                            if (finishPredict(it)) {
                                if (cancelChildrenOnly) this@withContext.coroutineContext.cancelChildren() else this@withContext.cancel()
                            }
                        }
                        .filterNotNull()
                        .collect{
                            result.invoke(it)
                        }
                }
            }
        }
    }

    open suspend fun <T> Flow<T>.requestWithTimeOut(timeMillis: Long = REQUEST_TIME_OUT) :T{
        val result = Ref.ObjectRef<T>()
        // If the flow has not completed within timeMillis, withTimeout throws a
        // TimeoutCancellationException and no value is returned, even if values were already
        // stored in result.
        withTimeout(timeMillis) {
            withContext(coroutineContext + CoroutineName("requestWithTimeOut")) {
                this@requestWithTimeOut.filterNotNull()
                    .collect {
                        result.element = it
                    }
            }
        }
        return result.element as T
    }

    open suspend fun <T> Flow<T>.requestWithTimeOutOnIO(timeMillis: Long = REQUEST_TIME_OUT) :T{
        val result = Ref.ObjectRef<T>()
        // Same as requestWithTimeOut, with the collection running on Dispatchers.IO.
        withTimeout(timeMillis) {
            withContext(Dispatchers.IO + CoroutineName("requestWithTimeOutOnIO")) {
                this@requestWithTimeOutOnIO.filterNotNull()
                    .collect {
                        result.element = it
                    }
            }
        }
        return result.element as T
    }

}
