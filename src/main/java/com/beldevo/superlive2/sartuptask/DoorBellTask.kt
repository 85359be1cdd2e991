package com.beldevo.superlive2.sartuptask

import android.app.NotificationManager
import android.content.Context
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.doorbell.DoorBellRejectHelper
import com.zalvolio.wys_call_kit.WysCallKitPlugin

object DoorBellTask: BaseStartupTask() {
    override fun onInit(context: Context) {
        val rejectHelper = DoorBellRejectHelper
        // The guard sets the notification manager and reject helper once per process. The end-call
        // handler below is reassigned on every init.
        if (!DoorBellManager.isInited) {
            DoorBellManager.isInited = true
            DoorBellManager.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)as NotificationManager
            DoorBellManager.rejectHelper = rejectHelper
        }

        WysCallKitPlugin.onEndCallHandler = { deviceId ->
            DoorBellManager.cancelNotification()
        }
    }

    override fun onUnInit(context: Context) {
        // A no-op handler, so ending a call after uninit no longer cancels the notification.
        WysCallKitPlugin.onEndCallHandler = {

        }
    }
}
