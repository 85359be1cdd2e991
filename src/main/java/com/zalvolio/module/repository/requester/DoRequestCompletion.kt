package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import kotlin.coroutines.coroutineContext

// onCompletion handler of doRequest: logs the cause, then runs the caller's completion callback
internal suspend fun <T> FlowCollector<T>.doRequestCompletion(
	cause: Throwable?,
	requestCompleted: suspend FlowCollector<T>.() -> Unit
) {
	// Logged before the callback so it shows even if that throws; a null cause adds nothing.
	AppLogger.logDebug("doRequest+${coroutineContext}", "onCompletion ${if (cause != null) "\"存在异常：${cause}\"" else ""}")
	requestCompleted()
}
