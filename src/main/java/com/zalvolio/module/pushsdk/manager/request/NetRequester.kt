package com.zalvolio.module.pushsdk.manager.request

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging2.AppLogger

fun <T> Continuation<T>.resumeSafe(value: T) {
    try { resume(value) } catch (e: Exception) { AppLogger.logException(e) }
}
