package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import kotlin.coroutines.coroutineContext

// onCompletion handler of doJNITimeOutRequestOnIO: logs the cause, then runs the caller's completion callback
internal suspend fun <T> FlowCollector<T>.jniTimeOutRequestOnIoCompletion(
	cause: Throwable?,
	requestCompleted: suspend FlowCollector<T>.() -> Unit
) {
	// Logged before the callback so it shows even if requestCompleted throws; a null cause adds no
	// suffix.
	AppLogger.logDebug("doJNITimeOutRequestOnIO+${coroutineContext}", "onCompletion ${if (cause != null) "\"存在异常：${cause}\"" else ""}")
	requestCompleted()
}
