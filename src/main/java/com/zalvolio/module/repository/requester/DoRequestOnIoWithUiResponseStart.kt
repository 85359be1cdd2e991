package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import kotlin.coroutines.coroutineContext

// onStart handler of the response flow in doRequestOnIOWithUI: logs the start, then runs the caller's start callback
internal suspend fun <T> FlowCollector<T>.doRequestOnIoWithUiResponseStart(
	requestStart: suspend FlowCollector<T>.() -> Unit
) {
	// The tag carries coroutineContext, so concurrent collections log apart.
	AppLogger.logDebug("doRequestOnIOWithUI+${coroutineContext}", "onStart")
	// The callback can emit through this collector.
	requestStart()
}
