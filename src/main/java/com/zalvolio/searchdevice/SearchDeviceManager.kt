/*
 * Keeps one process-wide IsolateActor and forwards isolation checks to it on an IO coroutine, so
 * the callback may run off the main thread. The callback gets false when no actor has been set.
 * Search instances come from SearchDeviceFactory by AppType.
 */
package com.zalvolio.searchdevice

import com.zalvolio.searchdevice.internal.SearchDeviceFactory
import isolate.IsolateActor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callbacks.ResultCallback

object SearchDeviceManager {
    private var devIsolateActor: IsolateActor? = null

    fun setDeviceIsolatedActor(isolatedActor: IsolateActor) {
        devIsolateActor = isolatedActor
    }

    fun checkIsolated(customId: String, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            callback.invoke(devIsolateActor?.checkIsolated(customId, true) ?: false)
        }
    }

    /**
     * Gives 35 only after setDeviceIsolatedActor has supplied an actor, and 0 otherwise.
     */
    val configCustomId: Int
        get() = if (devIsolateActor != null) 35 else 0

    fun createDeviceSearchInstance(type: AppType): SearchDeviceInterface {
        return SearchDeviceFactory.createSearchDevice(type)
    }
}
