/*
 * Takes an integer result and discards it. Each call launches an empty coroutine, so nothing is
 * passed on.
 */
package com.zalvolio.wys_local_manager

import callbacks.ResultCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// 空回调
internal object EmptyIntCallback : ResultCallback {
    override fun invoke(int: Any?): Any {
        val int = (int as Number).toInt()
        val scope = MainScope()
        scope.launch { }
        return Unit
    }
}
