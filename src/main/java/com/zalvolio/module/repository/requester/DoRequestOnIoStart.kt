package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import kotlin.coroutines.coroutineContext

// onStart handler of doRequestOnIO: logs the start, then runs the caller's start callback
internal suspend fun <T> FlowCollector<T>.doRequestOnIoStart(
	requestStart: suspend FlowCollector<T>.() -> Unit
) {
	AppLogger.logDebug("doRequestOnIO+${coroutineContext}", "onStart")
	// Logged first, then the callback, which can emit through this collector.
	requestStart()
}
