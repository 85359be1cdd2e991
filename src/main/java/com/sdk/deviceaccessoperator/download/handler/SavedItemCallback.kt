package com.sdk.deviceaccessoperator.download.handler

import callbacks.ResultCallback

object SavedItemCallback : ResultCallback {

    /**
     * Ignores the saved item; passed to addRecordVideo as its completion callback.
     */
    override fun invoke(body: Any?): Any {
        return Unit
    }

}
