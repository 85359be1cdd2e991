/*
 * Runs the stream block once with this producer scope, then holds the channel open until it
 * closes.
 */
package com.zalvolio.module.repository.base

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 启动流式请求，通道关闭时以其结果调用closeBlock
 */
suspend fun ProducerScope<Any?>.streamCancellable(streamBlock: suspend ProducerScope<Any?>.() -> Any?, closeBlock: (Any?) -> Unit) {
    val any=streamBlock(this)
    // Resumes on close or cancellation, passing the stored result, possibly null, on to
    // closeBlock.
    awaitClose{
        closeBlock(any)
    }
}
