package com.zalvolio.module.repository.requester

import kotlinx.coroutines.flow.FlowCollector
import logging2.AppLogger
import kotlin.coroutines.coroutineContext

// onStart handler of doRequest: logs the start, then runs the caller's start callback
internal suspend fun <T> FlowCollector<T>.doRequestStart(
	requestStart: suspend FlowCollector<T>.() -> Unit
) {
	AppLogger.logDebug("doRequest+${coroutineContext}", "onStart")
	// Runs with this collector as receiver, so the callback can emit values itself.
	requestStart()
}
