/*
 * Completion callback for album saves that discards its argument and returns Unit.
 */
package com.sdk.deviceaccessoperator.download.handler

import callbacks.ResultCallback

object SaveStatusCallback : ResultCallback {

    override fun invoke(ret: Any?): Any {
        return Unit
    }

}
