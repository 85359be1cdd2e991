/*
 * Handles the hang-up and notification-dismiss broadcasts that DoorBellManager attaches to its
 * call notification. It cancels that notification, clears the pending call state and forwards a
 * reject through rejectHelper.
 */
package com.beldevo.superlive2.doorbell

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beldevo.superlive2.doorbell.bean.DoorBellData

class DoorBellReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "com.zalvolio.superlive2.doorbell_hangup", "com.zalvolio.superlive2.delete_message" -> {
                DoorBellManager.cancelNotification()
                // The notification is cancelled even without this extra. A dismiss sends an empty
                // but non-null msgId, so it also passes both checks and reaches reject.
                intent?.getParcelableExtra<DoorBellData>("doorbell_call")?.also {
                    val deviceId = it.deviceId ?: return
                    val msgId = it.msgId ?: return
                    DoorBellManager.eventServerTime = 0
                    DoorBellManager.doorBellData = null
                    DoorBellManager.rejectHelper?.reject(deviceId, msgId)
                }
            }
        }
    }
}
