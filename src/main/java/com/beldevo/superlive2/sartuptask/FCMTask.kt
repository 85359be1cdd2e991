/*
 * Handles incoming push messages and FCM token updates, sends the stored token to the servers once
 * the user is logged in, and turns critical messages into notifications with alarm sound and
 * vibration. onInit installs the PushDispatcher handlers and then asks Firebase for the token;
 * both the token request and the new-token handler store the token under KEY_TOKEN and call
 * pushFcmToken. Messages flagged is_critical go to handleCriticalMessage, while other messages go
 * to PushMsgApi when NetClientProtocolTask allows it and to the doorbell call check.
 * playCriticalSound, its listeners and onForeground share mediaPlayer, oldMusicVolume,
 * musicVolumeRaised and criticalAudioManager to raise the music stream and later restore it.
 */
package com.beldevo.superlive2.sartuptask

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.sdk.common.utils.GsonUtils
import com.sdk.common.utils.SpUtils
import com.sdk.devicemanager.bean.PushMessageHeader
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.MainActivity
import com.beldevo.superlive2.R
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.beldevo.superlive2.utils.AppUtils
import com.zalvolio.module.pushsdk.manager.PushMsgApi
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import push.FcmMessageListener
import push.FcmTokenListener
import push.PushDispatcher
import push.model.NatPushMsgBean
import app.push.PushNativeBridge
import logging2.AppLogger

/**
 * As an object its player and saved-volume fields are process-wide, so alerts that arrive close
 * together share one saved volume and one mediaPlayer reference.
 */
internal object FCMTask : BaseStartupTask() {
    internal const val TAG = "FCMTask"
    /**
     * Preference key in the SpUtils instance opened with an empty name; both token callbacks write
     * it and pushFcmToken reads it back.
     */
    internal const val KEY_TOKEN = "key_fcm_token"
    private const val PUSH_SET_URL = "/user/app/os-push-id/set"

    /**
     * Holds the player most recently created by playCriticalSound; onForeground stops it only
     * while it is still playing.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * This holds the music volume captured before a critical sound first raised the stream.
     */
    private var oldMusicVolume = 0
    /**
     * True from the moment a critical sound saves the volume until restoreMusicVolume runs; while
     * it is true, later alerts keep the first saved value, so the restore returns to the pre-alert
     * level.
     */
    private var musicVolumeRaised = false
    /**
     * Kept so that onForeground, which receives no context, can still restore the music volume.
     */
    private var criticalAudioManager: AudioManager? = null

    /**
     * Glide timeout in milliseconds; when the load takes longer than 15 seconds, onLoadFailed
     * posts the notification without an image.
     */
    private const val LOAD_IMAGE_TIMEOUT = 15000
    /**
     * Caps the decoded bitmap at 4000 pixels per side through Glide's override.
     */
    private const val LOAD_IMAGE_MAX_SIZE = 4000

    /**
     * Length in milliseconds of the one-shot vibration in playCriticalSound.
     */
    private const val VIBRATOR_TIME = 1000L

    /**
     * The handlers are installed before the token is requested, and both paths end in
     * pushFcmToken.
     */
    override fun onInit(context: Context) {
        setMessageCallback(context)
        getAndRefreshToken(context)
    }

    override fun onUnInit(context: Context) {

    }

    private fun setMessageCallback(context: Context) {
        // Messages with an empty data map are logged and then dropped without further handling.
        PushDispatcher.messageHandler = object : FcmMessageListener {
            override fun onFCMMessageReceived(message: RemoteMessage) {
                Log.d(TAG, "onMessageReceived firebase message:" + message.data)
                message.data.takeIf { it.isNotEmpty() }?.let {
                    val messageStr = message.data["msg_data"]
                    val isCritical = message.data["is_critical"]

                    Log.d(TAG, "messageStr:$messageStr")

                    // Only the exact string "true" selects the critical path; a missing key or any
                    // other value takes the normal path, and critical messages never reach
                    // PushMsgApi or handleFcmMessage.
                    if (isCritical == "true") {
                        handleCriticalMessage(context, message)
                    } else {
                        // A missing msg_data becomes an empty string here; msgData is used only to
                        // ask canMessagePush whether PushMsgApi may receive the message.
                        val msgData =
                            PushNativeBridge.buildPushData(6, messageStr ?: "")

                        if (NetClientProtocolTask.canMessagePush(msgData)) {
                            PushMsgApi.onFcmMessageReceived(message)
                        }
                        // Runs whether or not canMessagePush allowed the PushMsgApi call.
                        handleFcmMessage(context, messageStr)
                    }
                }

            }

            override fun onHWMessageReceived(remoteMessage: com.huawei.hms.push.RemoteMessage) {

            }

        }

        // Only the FCM token callback acts; the other two token callbacks do nothing.
        PushDispatcher.tokenHandler = object : FcmTokenListener {
            override fun onXMNewToken(token: String) {

            }

            // The token is stored first because pushFcmToken reads it back from preferences rather
            // than taking it as a parameter.
            override fun onFCMNewToken(token: String) {
                val spUtils = SpUtils.getInstance(context, "")
                spUtils.putString(KEY_TOKEN, token)
                pushFcmToken(context)
            }

            override fun onHWNewToken(token: String) {

            }
        }
    }

    private fun getAndRefreshToken(context: Context) {
        // Asynchronous; the result arrives later in TokenCompleteListener.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(context))
    }

    private class TokenCompleteListener(private val context: Context) :
        OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            // A failed task is logged and leaves any earlier stored token in place; a null result
            // also stores nothing.
            if (!task.isSuccessful) {
                AppLogger.logError(TAG, "Google FCM服务异常！")
                return
            }
            val token = task.result
            token?.let {
                SpUtils.getInstance(context, "").putString(KEY_TOKEN, it)
                pushFcmToken(context)
            }
        }
    }


    /**
     * Any caller sends the latest stored token. It returns without doing anything when the user is
     * not logged in or no non-blank token has been stored.
     */
    fun pushFcmToken(context: Context) {
        if (FenveNiaSDK.getInstance().isLogin) {
            val spUtils = SpUtils.getInstance(context, "")
            val fcmToken =
                spUtils.getString(KEY_TOKEN)
            // The null check comes first so that isBlank, which also covers the empty string, runs
            // on a non-null value.
            if (fcmToken.isNullOrEmpty() || fcmToken.isBlank()) {
                return
            }
            // the push-v1 servers get the token too (PushMsgApi.init sends it at login)
            PushMsgManager.token = fcmToken
            // The token goes out twice, through PushMsgManager and through the request to
            // PUSH_SET_URL below; neither send waits for the other.
            PushMsgManager.sendPushToken()
            val pushBean = PushBean()
            pushBean.appId = AppUtils.getPushAppId(context)
            pushBean.pToken = fcmToken
            pushBean.pType = 2
            // These two type names are the same strings that handleFcmMessage searches for before
            // it starts a doorbell call.
            pushBean.dataMessageTypes.add("DoorbellVideoTalkInvite")
            pushBean.dataMessageTypes.add("ac_video_talk")

            val jsonStr = GsonUtils.gson.toJson(pushBean)

            AppLogger.logDebug(TAG, "reqStr:$jsonStr")

            // Asynchronous, and both callbacks only log, so a failed registration is not retried
            // here.
            FenveNiaSDK.getInstance()
                .jsonRequestUrl(
                    PUSH_SET_URL,
                    jsonStr,
                    object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                        override fun onFailed(errCode: Int, errMsg: String?) {
                            AppLogger.logError(TAG, "errCode:$errCode, errMsg:$errMsg")
                        }

                        override fun onSuccess(rpy: String, url: String, msgCode: Int) {
                            AppLogger.logDebug(TAG, "onSuccess:$msgCode,rpy:$rpy")
                        }

                    })
            // Written right after the request is issued, not after its reply, and records whether
            // the critical channel was enabled at the time of the token push.
            spUtils.preferences.edit()
                .putBoolean(
                    "critical_enable",
                    PushMsgApi.isCriticalChannelEnabled(context)
                ).apply()

            AppLogger.logDebug(TAG, "push token:$fcmToken")
        }
    }

    /**
     * The sound volume comes from msg_data, while the title, body and image come from the separate
     * notification key of the message data.
     */
    private fun handleCriticalMessage(context: Context, remoteMessage: RemoteMessage) {

        val natPushMsgBean = GsonUtils.fromJson(
            remoteMessage.data["msg_data"],
            NatPushMsgBean::class.java
        )

        val push2EventInfo = natPushMsgBean.data
        // Null when msg_data has no volume, in which case playCriticalSound falls back to the
        // saved critical_volume preference.
        val volume: Float? = push2EventInfo?.volume

        var notifyBean: CriticalNotifyBean? = null
        var title = ""
        var body = ""
        var notifyAudio = ""
        var image = ""
        val notifyJson = remoteMessage.data["notification"]
        // When this yields null, title, body and image stay empty, so the notification has no text
        // and no image load is started.
        notifyBean = GsonUtils.fromJson(notifyJson, CriticalNotifyBean::class.java)
        // Only logged by playCriticalSound; the sound itself is always R.raw.critical.
        notifyAudio = "critical"
        notifyBean?.let {
            title = it.title
            body = it.body
            image = it.image
        }

        // Carries the raw msg_data so that tapping the notification opens MainActivity with the
        // event payload.
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("msg_data", remoteMessage.data["msg_data"])
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not replace the
        // msg_data extra of an earlier notification's PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(), intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same isCriticalChannelEnabled check as createCriticalNotify, so the channel id
        // given to the builder has been created; recreating an existing id does not reset settings
        // the user has changed.
        createChannel(context)

        // Keeps the last nine digits of the current millisecond time so the id fits in an Int; for
        // example, a value ending in 987654321 gives the id 987654321, below Int.MAX_VALUE.
        var notifyId = System.currentTimeMillis().toString()
        var notifyIdLen = Math.min(9, notifyId.length)
        notifyId = notifyId.substring(notifyId.length - notifyIdLen, notifyId.length)
        val notificationId = Integer.parseInt(notifyId) //创建唯一的通知ID

        //拥有图片
        if (image.isNotEmpty()) {
            val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .timeout(LOAD_IMAGE_TIMEOUT)
                .override(
                    LOAD_IMAGE_MAX_SIZE,
                    LOAD_IMAGE_MAX_SIZE
                )

            val builder = Glide.with(context)
                .asBitmap()
                .load(image)
                .apply(options)


            builder.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                ) {
                    playCriticalSound(context, notifyAudio, volume)
                    val notify =
                        createCriticalNotify(context, title, body, resource, pendingIntent)
                    notificationManager.notify(notificationId, notify)
                }

                // A failed or timed-out load still plays the sound and posts a text-only
                // notification, so the alert is not lost.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    playCriticalSound(context, notifyAudio, volume)
                    val notify =
                        createCriticalNotify(context, title, body, null, pendingIntent)
                    notificationManager.notify(notificationId, notify)
                }

            })
        } else {
            playCriticalSound(context, notifyAudio, volume)
            val notify = createCriticalNotify(context, title, body, null, pendingIntent)
            notificationManager.notify(notificationId, notify)
        }
    }

    /**
     * Only messages whose raw string contains one of the two call types are parsed, and the match
     * is a plain substring test on the whole JSON text.
     */
    private fun handleFcmMessage(context: Context, messageStr: String?) {
        messageStr?.let {
            if (messageStr.contains("DoorbellVideoTalkInvite") ||
                messageStr.contains("ac_video_talk")
            ) {
                val sp =
                    SpUtils.getInstance(context, "")
                sp.preferences.getString("user_id", "")
                val natPushMsgBean = GsonUtils.fromJson(
                    messageStr,
                    NatPushMsgBean::class.java
                )

                val push2EventInfo = natPushMsgBean?.data

                val callSn = push2EventInfo?.sn

                val devName = push2EventInfo?.devName ?: ""

                // A missing data object or a blank sn ends handling without starting a call.
                if (push2EventInfo == null || callSn.isNullOrBlank()) return
                // devName falls back to an empty string, while the event time, id and extension
                // are passed through as parsed.
                DoorBellManager.handleReceiveCall(
                    context,
                    callSn,
                    devName,
                    push2EventInfo.eventServerTime,
                    push2EventInfo.id,
                    push2EventInfo.extension
                )
            }
        }

    }

    private fun createChannel(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // The critical channel uses IMPORTANCE_HIGH; the regular channel uses IMPORTANCE_DEFAULT.
        val channel = if (PushMsgApi.isCriticalChannelEnabled(context)) {
            val channelName = "Critical Alert"
            NotificationChannel("critical_channel", channelName, NotificationManager.IMPORTANCE_HIGH)
        } else {
            NotificationChannel(
                PushMessageHeader.PUSH_CHANNEL_ID,
                "Message Notification",
                importance
            )
        }

        channel.enableLights(true)
        channel.lightColor = Color.GREEN
        channel.setShowBadge(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The bitmap is used only as the large icon; the two builders differ in nothing else.
     */
    private fun createCriticalNotify(
        context: Context, title: String,
        content: String, bitmap: Bitmap?, contentIntent: PendingIntent
    ): Notification {
        var channelId = ""
        var priority = Notification.PRIORITY_DEFAULT

        // The priority is raised only for the critical channel, which matches the importance that
        // createChannel gives it.
        channelId = if (!PushMsgApi.isCriticalChannelEnabled(context)) {
            PushMessageHeader.PUSH_CHANNEL_ID
        } else {
            priority = Notification.PRIORITY_HIGH //强制在屏幕上显示
            "critical_channel"
        }

        return if (bitmap != null) {
            Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.push_icon_new)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(priority) //设置优先级
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
        } else {
            Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.push_icon_new)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(priority) //设置优先级
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
        }

    }

    private fun playCriticalSound(context: Context, notifyAudio: String?, volume: Float?) {

        // With the critical channel disabled, there is no volume change, no sound and no
        // vibration.
        if (!PushMsgApi.isCriticalChannelEnabled(context)) return


        AppLogger.logInfo(TAG, "playCriticalSound notifyAudio:$notifyAudio volume:$volume")

        val audioManager: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The current music volume is saved before the stream is forced to its maximum, unless an
        // earlier alert already raised it. The completion listener, the error listener, the catch
        // below and onForeground restore it from oldMusicVolume.
        if (!musicVolumeRaised) {
            oldMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            musicVolumeRaised = true
        }
        criticalAudioManager = audioManager
        // Despite its name, this holds the maximum of STREAM_MUSIC; flag 0 changes the volume
        // without showing any volume UI.
        val currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
        try {
            //绕过静音开关
            val speakerAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            // create returns an already prepared player, so start can be called directly after it.
            mediaPlayer = MediaPlayer.create(
                context, R.raw.critical, speakerAttributes, audioManager.generateAudioSessionId()
            )
            // A volume sent in the message wins over the saved critical_volume preference, which
            // defaults to 1.0, full player volume.
            val soundVolume =
                volume ?: SpUtils.getInstance(context, "").preferences.getFloat("critical_volume", 1.0f)
            AppLogger.logInfo(TAG, "playCriticalSound soundVolume:$soundVolume")
            mediaPlayer?.setVolume(soundVolume, soundVolume)
            mediaPlayer?.setLooping(false)
            mediaPlayer?.start()
            // Both listeners release the player and restore the saved music volume.
            mediaPlayer?.setOnCompletionListener(CompletionListener(audioManager))
            mediaPlayer?.setOnErrorListener(PlaybackErrorListener(audioManager))

        } catch (e: Exception) {
            // Restores the volume so that an exception during setup does not leave the music
            // stream at its maximum.
            restoreMusicVolume(audioManager)
            e.printStackTrace()
        }

        //震动，强制震动
        val vibrator = context
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            // -1 is VibrationEffect.DEFAULT_AMPLITUDE; the vibration runs whether or not the sound
            // started.
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATOR_TIME, -1))
        }
    }

    /**
     * Keeps the AudioManager passed in so the completion can restore the stream the alert raised.
     */
    private class CompletionListener(private val audioManager: AudioManager) :
        OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer) {
            onPlaybackCompleted(audioManager, mediaPlayer)
        }
    }

    private class PlaybackErrorListener(private val audioManager: AudioManager) :
        OnErrorListener {
        /**
         * Returning true marks the error as handled, so MediaPlayer does not also call the
         * completion listener afterwards.
         */
        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            return handlePlaybackError(audioManager, mediaPlayer, what, extra)
        }
    }

    /**
     * Stops a sound that is still playing and restores the volume. A player that its listeners
     * have already released can throw IllegalStateException here, which the catch absorbs.
     */
    fun onForeground() {
        try {
            mediaPlayer?.takeIf { it.isPlaying }?.apply {
                stop()
                reset()
                release()
                criticalAudioManager?.let { restoreMusicVolume(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the finished player before restoring the music volume it raised.
     */
    fun onPlaybackCompleted(audioManager: AudioManager, mediaPlayer: MediaPlayer) {
        mediaPlayer.release()
        restoreMusicVolume(audioManager)
    }

    /**
     * Clears the flag so that the next critical alert captures the volume level in effect at that
     * time.
     */
    private fun restoreMusicVolume(audioManager: AudioManager) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldMusicVolume, 0)
        musicVolumeRaised = false
    }

    private fun handlePlaybackError(
        audioManager: AudioManager,
        mediaPlayer: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {
        // Same cleanup as on completion: the player is released and the volume is restored.
        mediaPlayer.release()
        restoreMusicVolume(audioManager)
        return true
    }
}
