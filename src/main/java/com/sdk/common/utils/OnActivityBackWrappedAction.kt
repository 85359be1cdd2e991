/*
 * Runs a back action while BackPressUtils.activityActions marks its activity as busy, clearing the
 * mark afterwards even if the action throws.
 */
package com.sdk.common.utils

import android.app.Activity
import java.lang.ref.WeakReference

internal class OnActivityBackWrappedAction(
    private val weakActivity: WeakReference<Activity>,
    private val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // If the activity has already been garbage-collected, the action is skipped.
        val activity = weakActivity.get()
        if (activity != null) {
            try {
                //标记该activity正在执行返回action
                BackPressUtils.activityActions[activity] = true
                action.invoke()
            } finally {
                //action执行结束（包括异常），清除标记
                BackPressUtils.activityActions[activity] = false
            }
        }
    }
}
