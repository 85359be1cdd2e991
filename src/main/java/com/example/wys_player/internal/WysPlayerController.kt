/*
 * Runs one Flutter-facing player on top of the shared PlayerController instance, two-way talk per
 * player index, and saving finished recordings to the album. The constructor writes the activity,
 * device access manager, event listener, scheduler and player type onto that shared controller, so
 * the newest WysPlayerController overrides settings left by an earlier one. Talk state lives in
 * recorders, keyed by player index: handleStartTalk creates or reuses an AudioRecorderImpl and
 * routes audio, and handleCloseTalk stops it, restores routing and removes the entry. Player and
 * recorder error or status callbacks are wrapped in runnables and posted to the main looper.
 * Recorder stop events save the video to the album before a completion callback runs.
 */
package com.example.wys_player.internal

import album.AlbumHolder
import android.app.Activity
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import audio.AudioUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RenderModel
import com.sdk.playerctrl.bean.PlayerViewData
import com.sdk.playerctrl.ctrl.PlayerController
import com.sdk.recorder.AudioRecorderHelper
import com.sdk.recorder.impl.AudioRecorderImpl
import com.beldevo.albumsdk.data.BasicInfo
import access.DeviceAccessFactory
import devicemanager.DeviceManagerHolder
import logging2.AppLogger
import recorder.AudioRecorder
import unnamed.WysPlayerFlutterApi

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

import callbacks.ResultCallback
import com.beldevo.albumsdk.data.AlbumItem

class WysPlayerController(
    val activity: Activity?,
    val playerId: Long,
    mode: Long,
    val flutterApi: WysPlayerFlutterApi?
) :  PlayerErrorListener, PartRecorderEventListener {
    /**
     * Shared controller object: every assignment below changes state that any other user of
     * PlayerController.instance also sees.
     */
    val controller = PlayerController.instance

    val logTag = "[WysPlayer][Plugin]"

    private val attributes = hashMapOf<Any, Any>()

    /**
     * One recorder per player index; a concurrent map because handleStartTalk relies on
     * putIfAbsent to keep a single recorder per index.
     */
    val recorders = ConcurrentHashMap<Int, AudioRecorder>()

    val eventQueue = LinkedBlockingQueue<(CaptureBean?) -> Unit>()

    /** Last reported render time (ms) per player index; only a change is sent on. */
    val lastRenderTimes = ConcurrentHashMap<Int, Long>()

    /**
     * Without an activity only the player type is set and audio stopped; no views, listener or
     * scheduler are set up.
     */
    init {
        if (activity != null) {
            val deviceAccessManager = DeviceAccessFactory.manager
            controller.activity = activity
            controller.deviceAccessManager = deviceAccessManager
            val listeners = deviceAccessManager.devDisconnectObservers
            // Register the controller as a stream listener only once
            if (!listeners.any { it == controller }) {
                listeners.add(controller)
            }
            controller.eventListener = this
            val viewManager = controller.viewManager
            val capacity = controller.playerCapacity
            // The per-view data below is filled only when open returns 0; any other result leaves
            // playerDataMap untouched.
            val open = viewManager.open(activity, controller, capacity)
            if (open == 0) {
                for (i in 0 until capacity) {
                    val playerViewId = viewManager.getPlayerViewId(i)
                    // Each slot 0 to capacity-1 gets a fresh default entry under its view id, so a
                    // capacity of 4 yields four entries.
                    val playerViewData = PlayerViewData(false, false, false, false, false, RenderModel.ID_NORMAL, "", -1, -1)
                    controller.playerDataMap.put(playerViewId, playerViewData)
                }
            }
            // A still-running scheduler from an earlier setup is stopped before being replaced, so
            // its pending tasks do not keep running alongside the new one.
            if(controller.scheduler!=null && !controller.scheduler!!.isShutdown){
                controller.scheduler!!.shutdownNow()
            }
            controller.scheduler=null
            controller.scheduler=Executors.newSingleThreadScheduledExecutor()
        }
        // Mode 0 selects LIVE and any other value, such as 1 or 2, selects PLAYBACK.
        val playerType = if (mode.toInt() == 0) PlayerType.LIVE else PlayerType.PLAYBACK
        controller.playerType = playerType
        controller.viewManager.setPlayerType(playerType)
        controller.viewManager.stopAudio()
    }

    /**
     * Reverses handleStartTalk: stops capture, puts speakerphone back on unless a headset is
     * connected, resets the audio mode and frees the codec. It then reports the pressed state with
     * result -1, 1 when isProhibit is true and 0 otherwise.
     */
    fun handleCloseTalk(playerIndex: Int, isProhibit: Boolean) {
        AppLogger.logInfo("[WysPlayerController]", "handleCloseTalk playerIndex = $playerIndex")
        var audioRecorder = recorders[playerIndex]
        audioRecorder?.stopAudio()
        if (audioRecorder != null) {
            // Every recorder stored in recorders comes from handleStartTalk as an
            // AudioRecorderImpl, so this cast holds for entries it added.
            val recorderImpl = audioRecorder as AudioRecorderImpl
            val headsetConnected = AudioUtils.isHeadsetConnected(recorderImpl.audioManager)
            recorderImpl.audioManager?.isSpeakerphoneOn = !headsetConnected
            recorderImpl.audioManager?.mode = AudioManager.MODE_NORMAL
            recorderImpl.audioCodec?.destroy()
            recorderImpl.audioCodec = null
        }
        // Removal and notification also happen when no recorder existed for the index.
        recorders.remove(playerIndex)
        controller.notifyTalkPressedState(playerIndex, if (isProhibit) 1 else 0, -1)
    }

    fun handleStartTalk(playerIndex: Int, isProhibit: Boolean) {
        var audioRecorder = recorders[playerIndex]
        if (audioRecorder == null) {
            audioRecorder = AudioRecorderImpl()
            // If another caller stored a recorder for this index first, that one is used, so one
            // index never has two live recorders.
            val previous = recorders.putIfAbsent(
                playerIndex,
                audioRecorder
            )
            if (previous != null) {
                audioRecorder = previous
            }
        }

        if (activity != null) {
            AudioRecorderHelper.init(
                audioRecorder, activity, true, 0, true
            )
        }

        val recorderImpl = audioRecorder as AudioRecorderImpl
        // No headset means loudspeaker on with MODE_IN_COMMUNICATION; with a headset the speaker
        // is off and the mode stays MODE_NORMAL.
        val headsetConnected = AudioUtils.isHeadsetConnected(recorderImpl.audioManager)
        recorderImpl.audioManager?.isSpeakerphoneOn = !headsetConnected
        recorderImpl.audioManager?.mode =
            if (!headsetConnected) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
        recorderImpl.audioManager?.let {
            // Writes the voice-call volume back at its current level with flags 0, so no volume UI
            // is shown.
            it.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                it.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                0
            )
        }
        // Set before start so the recorder is marked active while it starts.
        recorderImpl.handling = true

        AppLogger.logInfo("[WysPlayerController]", " handleStartTalk playerIndex = $playerIndex")
        val result = if (activity != null) {
            AudioRecorderHelper.start(audioRecorder, activity, StartTalkAudioCallback(playerIndex, this))
        } else {
            -1
        }
        // The pressed state is the inverse of handleCloseTalk (isProhibit false gives 1, true
        // gives 0); result is the start return value, or -1 without an activity.
        controller.notifyTalkPressedState(playerIndex, if (isProhibit) 0 else 1, result)
    }

    override fun onDeviceChanged(devId: String) {
        // Device changes need no handling here
    }

    override fun onPlayerStatus(status: Int, playerStatus: PlayerStatus, devId: String) {
        val runnable = PlayerEventRunnable(
            this,
            status,
            playerStatus,
            6,
        )
        // A new main-looper Handler per event moves the status work onto the UI thread.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    override fun onPlayerError(error: Int, devId: String, errorCode: DeviceErrorCode?) {
        val runnable = PlayerErrorTask(
            errorCode,
            this,
            error,
            1,
        )
        // Uses the same task type as onRecorderError, which passes 0 where this passes 1.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    override fun onStopPartRecorder(
        playerIndex: Int,
        devId: String,
        chnIndex: Int,
        fileName: String,
        filePath: String,
        bmp: Bitmap?,
        captureTime: Long,
        startTimeSec: Long,
        endTimeSec: Long
    ) {
        val deviceInfo =
            DeviceManagerHolder.instance.findDeviceById(devId)
        // A missing device or channel leaves the album fields as empty strings instead of failing.
        val matchingChannel = deviceInfo?.channelList?.firstOrNull{ it.chlIndex==chnIndex }
        // Without a thumbnail bitmap nothing is saved and no completion callback runs.
        if (bmp != null) {
            // After the album stores the video, its result is cast to a non-null AlbumItem and
            // passed to OnStopPartRecorderCallback with the recording times.
            AlbumHolder.getInstance().addRecordVideo(
                bmp,
                filePath,
                BasicInfo(
                    deviceInfo?.sn ?: "",
                    deviceInfo?.name ?: "",
                    chnIndex,
                    matchingChannel?.chlName ?: "",
                    devId,
                ),
                "",
                "",
                0,
                0L,
                0L,
                ResultCallback { albumItem ->
                    OnStopPartRecorderCallback(
                    fileName,
                    captureTime,
                    startTimeSec,
                    endTimeSec,
                    this,
                    playerIndex,
                    devId,
                    chnIndex
                )(albumItem as AlbumItem)
                }
            )
        }
    }

    /**
     * Same flow as onStopPartRecorder, but the album result goes to OnStopRecorderCallback.
     */
    override fun onStopRecorder(
        playerIndex: Int,
        devId: String,
        chnIndex: Int,
        fileName: String,
        filePath: String,
        bmp: Bitmap?,
        captureTime: Long,
        startTimeSec: Long,
        endTimeSec: Long
    ) {
        val deviceInfo =
            DeviceManagerHolder.instance.findDeviceById(devId)
        val matchingChannel = deviceInfo?.channelList?.firstOrNull{ it.chlIndex==chnIndex }
        if (bmp != null) {
            AlbumHolder.getInstance().addRecordVideo(
                bmp,
                filePath,
                BasicInfo(
                    deviceInfo?.sn ?: "",
                    deviceInfo?.name ?: "",
                    chnIndex,
                    matchingChannel?.chlName ?: "",
                    devId,
                ),
                "",
                "",
                0,
                0L,
                0L,
                ResultCallback { albumItem ->
                    OnStopRecorderCallback(
                    fileName,
                    captureTime,
                    startTimeSec,
                    endTimeSec,
                    this,
                    playerIndex,
                    devId,
                    chnIndex
                )(albumItem as AlbumItem)
                }
            )
        }
    }

    override fun onRecorderError(error: Int, devId: String, errorCode: DeviceErrorCode?) {
        val runnable = PlayerErrorTask(
            errorCode,
            this,
            error,
            0,
        )
        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun updateEncodeType(playerIndex: Int, encodeFormat: Int) {
        // An index without a recorder is ignored.
        val audioRecorder = recorders[playerIndex] ?: return
        val recorderImpl = audioRecorder as AudioRecorderImpl
        AppLogger.logInfo(
            "AudioRecorderImpl", "updateEncodeType encodeFormat = $encodeFormat"
        )
        recorderImpl.encodeFormat = encodeFormat
        // Output is accepted again once a format is known.
        recorderImpl.discardOutput = false
    }
}
