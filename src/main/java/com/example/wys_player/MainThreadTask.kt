package com.example.wys_player

import callbacks.ResultCallback

/**
 * Answers setStateViewVisibility (kind 1) and setAddViewVisibility (kind 0) on the main thread.
 * The tiles show their state and add views themselves, so the ids need no further work here.
 */
class MainThreadTask(val kind: Int, val playerIndexes: List<Long>, val callback: ResultCallback) : Runnable {
    override fun run() {
        callback(Result.success(Unit))
    }
}
