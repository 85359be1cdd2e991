/*
 * Wires the doorbell flow into DoorBellManager, guarded by isInited so the setup runs once per
 * process. The setup stores the notification manager and reject helper, sets up shared preferences
 * if absent, and assigns the lambdas that run each doorbell coroutine class. The call kit's
 * end-call handler is set again on every init to cancel the doorbell notification. onUnInit
 * replaces that handler with a no-op, but leaves DoorBellManager's setup and its isInited flag
 * unchanged.
 */
package com.beldevo.superlive2.sartuptask

import android.app.NotificationManager
import android.content.Context
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.doorbell.AnswerBellCoroutine
import com.beldevo.superlive2.doorbell.CheckAndHandleBellBusyCoroutine
import com.beldevo.superlive2.doorbell.DoorBellRejectHelper
import com.beldevo.superlive2.doorbell.RejectBellCoroutine
import com.beldevo.superlive2.doorbell.RingBellCoroutine
import com.beldevo.superlive2.doorbell.ShowVideoTalkCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.SpUtils
import com.zalvolio.wys_call_kit.WysCallKitPlugin

object DoorBellTask: BaseStartupTask() {
    override fun onInit(context: Context) {
        val rejectHelper = DoorBellRejectHelper
        // onUnInit never clears isInited, so a later init skips this block and keeps the earlier
        // lambdas.
        if (!DoorBellManager.isInited) {
            DoorBellManager.isInited = true
            DoorBellManager.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)as NotificationManager
            DoorBellManager.rejectHelper = rejectHelper
            // The doorbell keeps its notification id in the shared util.SpUtils preferences.
            if (SpUtils.getInstance().preferences == null)
                // Set only when null, so preferences installed elsewhere are kept.
                SpUtils.getInstance().preferences = context.getSharedPreferences("push_v1", Context.MODE_PRIVATE)
            // The doorbell steps reach Flutter through the call kit.
            DoorBellManager.ringBell = { deviceId, deviceName -> RingBellCoroutine(deviceId, deviceName).run() }
            DoorBellManager.answerBell = { deviceId, msgId -> AnswerBellCoroutine(deviceId, msgId).run() }
            DoorBellManager.rejectBell = { deviceId, msgId -> RejectBellCoroutine(deviceId, msgId).run() }
            // Unlike the other steps, which run on the caller's thread, showVideoTalk launches on
            // the Main dispatcher in a new scope.
            DoorBellManager.showVideoTalk = { deviceId, deviceName, msgId ->
                CoroutineScope(Dispatchers.Main).launch { ShowVideoTalkCoroutine(deviceId, deviceName, msgId).run() }
            }
            DoorBellManager.checkAndHandleBellBusy = { deviceId, result ->
                CheckAndHandleBellBusyCoroutine(deviceId, result).run()
            }
        }

        // The deviceId argument is ignored; any call end cancels the doorbell notification.
        WysCallKitPlugin.onEndCallHandler = { deviceId ->
            DoorBellManager.cancelNotification()
        }
    }

    override fun onUnInit(context: Context) {
        WysCallKitPlugin.onEndCallHandler = {

        }
    }
}
