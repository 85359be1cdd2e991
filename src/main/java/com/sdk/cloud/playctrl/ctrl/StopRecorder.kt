package com.sdk.cloud.playctrl.ctrl

import android.os.Message

@Suppress("unused")
internal fun CloudPlayerController.stopRecorderTask() {
    // With no interceptor set, no message is sent.
    viewManager.activeLayout?.let {
        // Forward a stop-record event for the selected view to the interceptor
        val selectedViewId = viewManager.getSelectedViewId()
        // Message.obtain takes a message from the shared pool rather than allocating one.
        val message = Message.obtain()
        message.what = 1048577
        message.arg1 = 1052676
        message.arg2 = selectedViewId
        it.onInterceptEventMessage(message)
    }
}
