package com.sdk.playerctrl.ctrl

import android.os.Message

/**
 * Nothing is sent when activeLayout is null. arg2 carries the id of the selected view.
 */
fun PlayerController.stopRecorderTask() {
    // Recorder event for the selected view, handed to the active layout
    viewManager.activeLayout?.onInterceptEventMessage(
        Message.obtain().apply {
            what = 1048577
            arg1 = 1052676
            arg2 = viewManager.getSelectedViewId()
        }
    )
}
