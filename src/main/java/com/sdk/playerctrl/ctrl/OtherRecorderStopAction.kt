/*
 * Builds a callback that, for a recording view other than the one held in viewId, posts a recorder
 * message to the active layout from an IO coroutine.
 */
package com.sdk.playerctrl.ctrl

import android.os.Message
import com.sdk.playerctrl.bean.PlayerViewData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PlayerController.otherRecorderStopAction(
    viewId: Ref.IntRef
): (Int, PlayerViewData) -> Unit {
    // viewId.element is read on each call, so later changes to the Ref move which view is skipped.
    return { viewID, data ->
        if (viewID != viewId.element && data.isRecord) {
            CoroutineScope(Dispatchers.IO).launch {
                // Recorder event for the other recording view, handed to the active layout
                viewManager.activeLayout?.onInterceptEventMessage(
                    Message.obtain().apply {
                        what = 1048577
                        arg1 = 1052676
                        // Same what and arg1 as stopRecorderTask, but arg2 names the other view.
                        arg2 = viewID
                    }
                )
            }
        }
    }
}
