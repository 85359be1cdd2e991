/*
 * Shuts the app down on a system locale change: it finishes every activity tracked by
 * ActivityStackManager, then ends its own process. Other actions and a null intent are ignored.
 */
package com.beldevo.superlive2.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.zalvolio.lightcore.utils.ActivityStackManager
import logging2.AppLogger

class SettingChangeReceiver : BroadcastReceiver() {
    val tag: String = "SettingChangeReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            when (it.action) {
                Intent.ACTION_LOCALE_CHANGED -> {
                    AppLogger.logInfo(tag, "onReceive LOCALE_CHANGED")
                    // Pops until the stack is empty, so each tracked activity is finished exactly
                    // once.
                    while (ActivityStackManager.activityStack.isEmpty().not()) {
                        ActivityStackManager.activityStack.pop().finish()
                    }
                    Process.killProcess(Process.myPid())
                    Runtime.getRuntime().exit(0)
                }
            }
        }
    }
}
