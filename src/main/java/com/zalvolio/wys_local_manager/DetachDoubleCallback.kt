/*
 * Takes a numeric result, converts it to Double and discards it.
 */
package com.zalvolio.wys_local_manager

import callbacks.ResultCallback

internal object DetachDoubleCallback : ResultCallback {
    override fun invoke(except: Any?): Any {
        val double = (except as Number).toDouble()
        return Unit
    }
}
