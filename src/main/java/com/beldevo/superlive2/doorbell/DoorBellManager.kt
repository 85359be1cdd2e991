/*
 * Turns an incoming doorbell ring into an in-app video talk when the app is in the foreground, or
 * into a heads-up call notification when it is in the background with a logged-in session.
 * handleReceiveCall parses the ring result. When the device is not known locally, it first
 * refreshes the device list and the device detail, then hands off to performReceiveCall. The UI
 * work goes through nullable function properties that other code assigns. The @JvmStatic wrappers
 * post those functions on the main dispatcher and do nothing while rejectHelper is null, so
 * rejectHelper and notificationManager must be set before rings are handled. The id of the last
 * posted call notification is kept both in memory and in shared preferences, so cancelNotification
 * can still find it when the in-memory value is 0.
 */
package com.beldevo.superlive2.doorbell

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.LaunchActivity
import com.beldevo.superlive2.R
import com.beldevo.superlive2.doorbell.bean.DoorBellData
import com.beldevo.superlive2.doorbell.view.NotificationViewCreator
import com.beldevo.superlive2.utils.AppLifecycleUtils
import com.zalvolio.module.pushsdk.manager.bean.RingResult
import cache.DeviceCallCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging2.AppLogger
import util.SpUtils
import devicemanager.DeviceManagerHolder

object DoorBellManager {
    /**
     * Counter advanced before each background notification. It also supplies the PendingIntent
     * request codes, so answer and body intents for one id never collide with those of another id.
     */
    private var notificationId = 1
    var notificationManager: NotificationManager? = null
    /**
     * Id of the last call notification actually posted. A value of 0 means none was posted in this
     * process, and cancelNotification then falls back to the id stored in preferences.
     */
    private var doorBellNotificationId = 0
    /**
     * Filled from the push when the background path runs, with null becoming 0. showVideoTalk and
     * DoorBellReceiver reset it to 0.
     */
    var eventServerTime: Long = 0
    fun handleReceiveCall(
        context: Context,
        deviceId: String,
        deviceName: String,
        eventServerTime: Long?,
        msgId: String,
        ringResultJson: String?
    ) {
        // 定义要转换的类型
        val type = RingResultTypeToken().type
        // A null payload is parsed as an empty string, and a null parse result falls back to
        // ringResult 0. Since 0 is the only value that leads to ringing, a missing payload still
        // rings.
        val resultBean = GsonUtils.gson.fromJson<RingResult>(ringResultJson ?: "", type)
        val ringResult = resultBean?.ringResult ?: 0 // 使用 ringResult 字段

        val curDevice = DeviceManagerHolder.deviceManager.findDeviceById(deviceId)

        if (curDevice == null) {
            // The device is unknown locally, so the list is reloaded before deciding whether the
            // ring belongs to a real device.
            DeviceManagerHolder.deviceManager.refreshDeviceList({ retCode ->
                val deviceManager = DeviceManagerHolder.deviceManager
                if (retCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code && deviceManager.findDeviceById(deviceId) != null) {
                    // performReceiveCall runs whether or not the detail refresh succeeded; a
                    // failure is only logged after the call has been handled.
                    deviceManager.refreshDeviceDetail(deviceId) { retCodeDetail ->
                        performReceiveCall(
                            ringResult,
                            context,
                            eventServerTime,
                            deviceId,
                            deviceName,
                            msgId
                        )
                        if (retCodeDetail != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            AppLogger.logError(
                                "DorrBellManager",
                                "onReceiveCall but refreshDeviceDetail failed, deviceId = $deviceId, msgId = $msgId"
                            )
                        }
                    }
                } else {
                    // Either the list refresh failed or the device is still absent after it, so
                    // the ring is dropped with nothing but this log.
                    AppLogger.logError(
                        "DorrBellManager",
                        "onReceiveCall but no device match, deviceId = $deviceId, msgId = $msgId"
                    )
                }
            }, false)
        } else {
            performReceiveCall(ringResult, context, eventServerTime, deviceId, deviceName, msgId)
        }
    }

    private fun performReceiveCall(
        ringResult: Int,
        context: Context,
        eventServerTime: Long?,
        deviceId: String,
        deviceName: String,
        msgId: String
    ) {

        AppLogger.logInfo(
            "DorrBellManager",
            "performReceiveCall appState = " + AppLifecycleUtils.isAppForeground() + ", ringResult = " + ringResult + ", isLogin = " + FenveNiaSDK.getInstance()
                .isLogin()
        )

        // Foreground rings skip the notification entirely and go straight to the ring callback and
        // the video talk screen.
        if (AppLifecycleUtils.isAppForeground()) {
            // Any non-zero ringResult is ignored on both paths.
            if (ringResult == 0) {
                checkAndHandleBellBusy(context, deviceId) { result ->
                    if (result) return@checkAndHandleBellBusy
                    ringBell(deviceId, deviceName, msgId)
                    showVideoTalk(deviceId, deviceName, msgId)
                }
            }
        } else if (FenveNiaSDK.getInstance().isLogin) {
            if (ringResult == 0) {
                // The device is marked in DeviceCallCache before the busy check, so the flag is
                // set even when the ring is then skipped as busy.
                DeviceCallCache.store.putBoolean(deviceId, true)
                checkAndHandleBellBusy(context, deviceId) { result ->
                    if (result) return@checkAndHandleBellBusy
                    ringBell(deviceId, deviceName, msgId)

                    // Once more than 24 notifications are active, all of them are cleared before
                    // this one is posted. checkNotNull throws IllegalStateException if
                    // notificationManager has not been set by this point.
                    if (checkNotNull(notificationManager).activeNotifications.size > 24) {
                        checkNotNull(notificationManager).cancelAll()
                    }

                    val soundUri =
                        Uri.parse("android.resource://" + context.packageName + "/raw/dingdong")
                    // Android keeps the sound, vibration and light settings of a channel that
                    // already exists, so edits to these values reach only installs that have not
                    // yet created channel 2001.
                    val channel = NotificationChannel(
                        "2001",
                        "DoorBell Call",
                        NotificationManager.IMPORTANCE_HIGH
                    ).apply {
                        enableLights(true)
                        lightColor = Color.GREEN
                        setShowBadge(true)
                        enableVibration(true)
                        // Pattern in milliseconds: wait 0, vibrate 500, pause 750, vibrate 0.
                        vibrationPattern = longArrayOf(0, 500, 750, 0)
                        setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    }

                    notificationManager?.createNotificationChannel(channel)
                    // The id runs 2, 3, … up to 65539, and the next call resets it to 0. For
                    // example, 65538 becomes 65539, then 65539 becomes 0, which gives request
                    // codes 0 and 1 for body and answer.
                    if (notificationId >= 65539) {
                        AppLogger.logWarning("DorrBellManager", "id exceeds the maximum value")
                        notificationId = 0
                    } else {
                        notificationId++
                    }
                    // Removes any notification still using this id before it is reused.
                    notificationManager?.cancel(notificationId)

                    // Answer and body click both target LaunchActivity, with request codes derived
                    // from the notification id. With FLAG_UPDATE_CURRENT, a shared request code would let
                    // one overwrite the other's extras. Answer carries 2 and body carries 1.
                    val notificationViewCreator = NotificationViewCreator(context)
                        // 设置通知栏接听事件
                        .setAnswerPendingIntent(
                            PendingIntent.getActivity(
                                context, notificationId * 2 + 1,
                                Intent(context, LaunchActivity::class.java).apply {
                                    putExtra(
                                        "doorbell_call",
                                        DoorBellData(deviceId, deviceName, 2, msgId)
                                    )
                                }, getPendingIntentFlags()
                            )
                        )
                        // 设置通知栏挂断事件
                        .setHangupPendingIntent(PendingIntent.getBroadcast(context, notificationId, Intent().apply {
                            // Sent explicitly to DoorBellReceiver. It shares request code
                            // notificationId with the delete intent, but the different actions
                            // keep the two PendingIntents separate under FLAG_UPDATE_CURRENT.
                            action = "com.zalvolio.superlive2.doorbell_hangup"
                            putExtra("doorbell_call", DoorBellData(deviceId, deviceName, msgId = msgId))
                            setComponent(
                                ComponentName(
                                    context,
                                    DoorBellReceiver::class.java
                                )
                            )
                        }, getPendingIntentFlags()))
                        // 设置通知通知栏主体点击事件
                        .setContentPendingIntent(
                            PendingIntent.getActivity(
                                context, notificationId * 2,
                                Intent(context, LaunchActivity::class.java).apply {
                                    putExtra(
                                        "doorbell_call",
                                        DoorBellData(deviceId, deviceName, 1, msgId)
                                    )
                                }, getPendingIntentFlags()
                            )
                        )

                    // When createDoorBellView returns null, no notification is posted and no wake
                    // lock is taken, yet doorBellData and eventServerTime below are still set.
                    val remoteViews =
                        notificationViewCreator.createDoorBellView(deviceName)

                    // 若 remoteViews 不为 null 进行后续操作
                    if (remoteViews !== null) {
                        val builder = Notification.Builder(
                            context,
                            "2001"
                        )

                        // The notification dismisses itself after 60000 ms. Its full-screen intent
                        // wraps an empty Intent with request code 0.
                        val notification = builder.setSmallIcon(R.drawable.app_icon_new)
                            .setDeleteIntent(
                                PendingIntent.getBroadcast(context, notificationId,
                                    Intent().apply {
                                        action = "com.zalvolio.superlive2.delete_message"
                                        putExtra(
                                            "doorbell_call",
                                            DoorBellData(deviceId, deviceName, msgId = "")
                                        )
                                        component = ComponentName(
                                            context,
                                            DoorBellReceiver::class.java
                                        )
                                    }, getPendingIntentFlags())
                            )
                            .setTimeoutAfter(60000)
                            .setCustomContentView(remoteViews)
                            .setCustomBigContentView(remoteViews)
                            .setCustomHeadsUpContentView(remoteViews)
                            .setContent(remoteViews)
                            .setFullScreenIntent(
                                PendingIntent.getActivity(context, 0, Intent(), getPendingIntentFlags()),
                                true
                            ).setCategory(Notification.CATEGORY_CALL)
                            .setGroupSummary(true)
                            .setAutoCancel(true)

                            .build()
                        // FLAG_INSISTENT makes the channel sound repeat until the notification is
                        // cancelled or the shade is opened.
                        notification.flags = notification.flags or Notification.FLAG_INSISTENT

                        notificationManager?.notify(notificationId, notification)

                        //点亮屏幕
                        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                        val wakelock = pm.newWakeLock(
                            PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK,
                            "WakeLock"
                        )
                        // The screen wakes, and the lock is released automatically after 30
                        // seconds, so no explicit release is needed.
                        wakelock.acquire(30000)

                        doorBellNotificationId = notificationId

                        // The id is persisted so that cancelNotification can find it when
                        // doorBellNotificationId is still 0.
                        SpUtils.getInstance().preferences.edit()
                            .putInt("DOORBELL_NOTIFICATION_ID", doorBellNotificationId)
                            .apply()

                        AppLogger.logInfo(
                            "DorrBellManager",
                            "handleDoorbellRingNotification mDoorBellNotificationId = " + doorBellNotificationId + " ;;; mNotificationManager = " + notificationManager
                        )
                    }

                    AppLogger.logInfo(
                        "DorrBellManager",
                        "updateLocalRingNotification deviceId = " + deviceId + ", deviceName = " + deviceName + ", eventServerTime = " + eventServerTime + ", msgId=" + msgId
                    )

                    // Type 1 matches the body-click data, recording the pending background call.
                    doorBellData = DoorBellData(deviceId, deviceName, 1, msgId)
                    this.eventServerTime = eventServerTime ?: 0
                }
            }
        }
    }

    private const val tag = "DorrBellManager"


    /**
     * Data of the call waiting in a notification. cancelNotification, showVideoTalk and
     * DoorBellReceiver all clear it.
     */
    var doorBellData: DoorBellData? = null

    var rejectHelper: DoorBellRejectHelper? = null
    // Show the video talk for the ringing device
    var showVideoTalk: ((deviceId: String, deviceName: String, msgId: String) -> Unit)? = null
    // Listen for the called person to press the doorbell
    var ringBell: ((deviceId: String, deviceName: String) -> Unit)? = null
    // Answer the doorbell call
    var answerBell: ((deviceId: String, msgId: String) -> Unit)? = null
    // Reject the doorbell call
    var rejectBell: ((deviceId: String, msgId: String) -> Unit)? = null
    // Check if an answer is in progress before pressing the doorbell. If so, do not ring
    var checkAndHandleBellBusy: ((deviceId: String, result: (isBusy: Boolean) -> Unit) -> Unit)? = null

    // Cancel notifications that arrive in the background or when the screen is turned off
    fun cancelNotification() {
        // This local shadows the counter property and holds the id last saved to preferences,
        // defaulting to 0.
        val notificationId =
            SpUtils.getInstance().preferences.getInt("DOORBELL_NOTIFICATION_ID", 0)

        AppLogger.logInfo(
            tag,
            "cancelNotification mDoorBellNotificationId = " + doorBellNotificationId + ", lastCacheId = " + notificationId + ", mNotificationManager = " + notificationManager
        )

        doorBellData = null
        if (notificationManager != null) {
            // A value of 0 means no notification was posted in this process, so the stored id is
            // cancelled instead.
            if (doorBellNotificationId == 0) {
                notificationManager?.cancel(notificationId)
            } else {
                notificationManager?.cancel(doorBellNotificationId)
            }
        }
    }

    // lastMsgId
    var lastRingMsgId: String = ""
    /**
     * Set together with lastRingMsgId by ringBell, before the rejectHelper check, so both are
     * recorded even when nothing rings.
     */
    var lastRingDeviceId: String = ""


    @Volatile
    var busy = false

    /** Set by DoorBellTask once it has handed the notification manager and reject helper over. */
    var isInited = false


    /**
     * FLAG_IMMUTABLE exists from API 23. With FLAG_UPDATE_CURRENT, a repeated request code
     * replaces the extras of the earlier PendingIntent.
     */
    private fun getPendingIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }


    @JvmStatic
    fun ringBell(deviceId: String, deviceName: String, msgId: String) {
        // These values are recorded before the gate, so they reflect the latest ring even while
        // rejectHelper is null.
        lastRingMsgId = msgId
        lastRingDeviceId = deviceId
        if (rejectHelper == null) {
            return
        }
        // Each call launches in a fresh main-thread scope, so the caller returns before the
        // callback has run.
        CoroutineScope(Dispatchers.Main).launch {
            ringBell?.invoke(deviceId, deviceName)
        }
    }

    @JvmStatic
    fun answerBell(deviceId: String, msgId: String) {
        if (rejectHelper == null) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            answerBell?.invoke(deviceId, msgId)
        }
    }

    @JvmStatic
    fun showVideoTalk(deviceId: String, deviceName: String, msgId: String) {
        // Pending call state is cleared before the gate, so it is reset even when no video talk is
        // shown.
        eventServerTime = 0
        doorBellData = null
        if (rejectHelper == null) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            showVideoTalk?.invoke(deviceId, deviceName, msgId)
        }
    }

    @JvmStatic
    fun checkAndHandleBellBusy(context: Context, deviceId: String, callback: (Boolean) -> Unit) {
        // With no rejectHelper, or no checkAndHandleBellBusy function set, the callback is never
        // invoked, so the ring is dropped silently.
        if (rejectHelper == null) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            checkAndHandleBellBusy?.invoke(deviceId, callback)
        }
    }
}
