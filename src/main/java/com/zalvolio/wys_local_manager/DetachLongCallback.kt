/*
 * Takes a numeric result, converts it to Long and discards it.
 */
package com.zalvolio.wys_local_manager

import callbacks.ResultCallback

internal object DetachLongCallback : ResultCallback {
    override fun invoke(except: Any?): Any {
        val int = (except as Number).toLong()
        return Unit
    }
}
