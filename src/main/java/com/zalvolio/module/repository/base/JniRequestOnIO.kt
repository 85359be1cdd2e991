/*
 * Awaits the block in the caller's coroutine, then emits its single result, null included.
 */
package com.zalvolio.module.repository.base

import kotlinx.coroutines.flow.FlowCollector

/**
 * 发送JNI请求，并发射其结果
 */
suspend inline fun FlowCollector<Any?>.emitJniOnIO(crossinline jniBlock: suspend () -> Any?) {
    val result = jniBlock()
    emit(result)
}
