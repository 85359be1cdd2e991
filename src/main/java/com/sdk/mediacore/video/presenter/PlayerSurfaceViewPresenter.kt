/*
 * Routes player event messages to a per-view window host: it renders or records audio/video packs,
 * tracks playback, audio, talk and recording state, and answers playback frame requests.
 * handleMessage is the entry point: arg1 picks the event, and arg2 must match the host's parent
 * view id for most events. Frames reach the host only after a key frame and only once a player
 * mode is set. In playback, frame info from setViewSize or setFlip is stored under frameLock, and
 * replyFrame sends it back at most once per update. Slow work (stop, pause, destroy,
 * stop-recording) runs on Dispatchers.IO coroutines, and host callbacks are posted with postRun.
 */
package com.sdk.mediacore.video.presenter

import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioTrack
import android.os.Bundle
import android.os.Message
import app.util.TagAndTextUtils
import app.audio.AudioPlayer
import app.util5.PlayerMessageBuilderHolder
import app.util5.SensorOrientationHelper
import audioholder.AudioPlayerHolder
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.datadefine.mediautils.bean.FrameNode
import com.sdk.mediacore.audio.bean.AudioChunkData
import com.sdk.mediacore.audio.bean.AudioFormatSample
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.CaptureRequestBean
import com.sdk.mediacore.bean.PlayerAudioStatus
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.PlayerTalkPressStatus
import com.sdk.mediacore.bean.PlayerTalkStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RecordStatus
import com.sdk.mediacore.bean.RecorderFileBean
import com.sdk.mediacore.bean.RecorderNotifyBean
import com.sdk.mediacore.bean.RenderFrameBean
import com.sdk.mediacore.bean.RenderMode
import com.sdk.mediacore.bean.RenderModel
import com.sdk.mediacore.bean.SpeedBean
import com.sdk.mediacore.video.model.PlayerSurfaceViewModel
import com.sdk.mediacore.video.model.RecorderModel
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging2.AppLogger
import player.view.PlayerControl
import player.view.PlayerWindowHost

class PlayerSurfaceViewPresenter(mView: PlayerWindowHost) : PlayerControl(mView) {
    /**
     * Stays null until the first player-mode message. While it is null, video packs are still
     * counted and recorded but never drawn.
     */
    private var playerMode: PlayerMode? = null
    internal var playerStatus: PlayerStatus = PlayerStatus.STOP
    private var audioStatus = PlayerAudioStatus.CLOSE
    private var talkPressStatus: PlayerTalkPressStatus = PlayerTalkPressStatus.PRESSED
    private var talkStatus: PlayerTalkStatus = PlayerTalkStatus.CLOSE
    private var playerType: PlayerType = PlayerType.LIVE
    /**
     * Passed to playVideoData on every video pack: 1 for PlayerType.LIVE and 0 for any other type.
     * The player-type message keeps it in step with playerType.
     */
    private var liveFlag = 1
    internal var renderModel: RenderModel = RenderModel.ID_NORMAL
    private var renderMode: RenderMode = RenderMode.RENDER_MODE_NORMAL
    /**
     * Exists only while the render model is ID_VR. The render-model message builds it on entering
     * VR and unregisters and drops it on leaving.
     */
    private var sensorHelper: SensorOrientationHelper? = null
    /**
     * At most one executor is kept. Turning the periodic task on shuts down any previous one
     * before it makes a new one.
     */
    private var scheduler: ScheduledExecutorService? = null
    internal var recorderModel: RecorderModel? = null
    internal var recordStatus = RecordStatus.STOP
    /**
     * Makes notifyFrameRendered send its start event only once. Destroy, pause and stop set it
     * back to false so the next rendered frame announces a start again.
     */
    private var playStarted = false
    internal var audioPlayer: AudioPlayerHolder? = null
    /**
     * -1 means no talk session id has been received, so writeData builds its AudioTrack without a
     * session id.
     */
    private var audioSessionId = -1
    /**
     * Counts video packs, including ones dropped while waiting for a key frame. setViewSize
     * answers frame requests only while this is under 30, and disableAudio resets it to 0.
     */
    private var frameCount = 0L
    private var cycleIndex = 0
    private var playbackSpeed = 1.0f

    /**
     * Fixed at 1, so getProgressAt divides progress by playbackSpeed.
     */
    val speedMode = 1
    /**
     * Holds the latest playback frame info from updateFrameInfo. isReplyed marks that replyFrame
     * has already sent it. Every read or write goes through frameLock because setters and senders
     * can run on different threads.
     */
    private val replyFrameNode = FrameNode()
    private val frameLock: ReentrantLock = ReentrantLock()
    internal val recordLock: ReentrantLock = ReentrantLock()
    /**
     * Pending capture requests. A request stays at the head while canCapture is true, so it can
     * serve several frames. It is polled off only when a later scan finds it can no longer
     * capture.
     */
    private val captureQueue: LinkedBlockingQueue<CaptureRequestBean> =
        LinkedBlockingQueue<CaptureRequestBean>()

    /**
     * True until the first key-frame video pack arrives. Until then no video pack is drawn, so
     * decoding never starts from a frame without a key frame before it.
     */
    internal var waitingKeyFrame = true
    internal val surfaceViewModel: PlayerSurfaceViewModel = PlayerSurfaceViewModel()

    /**
     * Handles one player event. arg1 selects the case and arg2 is compared with the host's parent
     * view id. Player mode, player type, the plain capture request and parent-destroyed act on
     * every message, and stop-recording checks the id itself. Every path returns false.
     */
    override fun handleMessage(message: Message?): Boolean {
        if (message == null) return false
        val window = mView as? PlayerWindowHost
        // A null host, or a message for another view, makes every id-guarded case below do
        // nothing.
        val isSameViewId = window != null && message.arg2 == window.getParentViewId()
        when (message.arg1) {
            // player status
            1052682 -> {
                if (isSameViewId && message.obj is PlayerStatusBean) {
                    val playerStatusBean = message.obj as PlayerStatusBean
                    playerStatus = playerStatusBean.playerStatus
                }
            }

            // audio / video packet to render
            1052677 -> {
                if (isSameViewId && message.obj is AVPack) {
                    val pack = message.obj as AVPack
                    if (pack.isVideo()) {
                        if (playerMode != null) {
                            // The first key frame clears the flag, and that key frame is drawn in
                            // the same call.
                            if (waitingKeyFrame && pack.isKeyFrame()) {
                                waitingKeyFrame = false
                            }
                            // Large frames in ONE mode pass false to playVideoData and all others
                            // pass true. For example, 1920x1080 = 2,073,600 ≥ 921,600 takes the
                            // false path, while 640x480 = 307,200 takes the true path.
                            if (playerMode == PlayerMode.ONE
                                && pack.mIVideoWidth * pack.mIVideoHeight >= 1280 * 720
                            ) {
                                if (!waitingKeyFrame) {
                                    window.playVideoData(pack, false, liveFlag)
                                }
                            } else if (!waitingKeyFrame) {
                                window.playVideoData(pack, true, liveFlag)
                            }
                        }
                        // Counted and recorded even when the frame was not drawn.
                        frameCount++
                        recordPack(pack)
                    } else if (pack.isAudio()) {
                        window.playVideoAudioData(pack)
                        recordPack(pack)
                    }
                }
            }

            // audio open
            1052686 -> {
                if (isSameViewId) {
                    audioStatus = PlayerAudioStatus.OPEN
                }
            }

            // audio close
            1052687 -> {
                if (isSameViewId) {
                    audioStatus = PlayerAudioStatus.CLOSE
                }
            }

            // talk open
            1052706 -> {
                if (isSameViewId) {
                    talkStatus = PlayerTalkStatus.OPEN
                }
            }

            // talk close
            1052707 -> {
                if (isSameViewId) {
                    talkStatus = PlayerTalkStatus.CLOSE
                }
            }

            // player mode
            1052679 -> {
                if (message.obj is PlayerMode) {
                    val playerMode = message.obj as PlayerMode
                    // Any real change of mode, including the first one away from null, asks the
                    // host to draw its last frame. A repeated identical mode does not.
                    if (this.playerMode != playerMode) {
                        release()
                    }
                    this.playerMode = message.obj as PlayerMode
                }
            }

            // player type
            1052678 -> {
                if (message.obj is PlayerType) {
                    playerType = message.obj as PlayerType
                    // Only LIVE maps to 1. PLAYBACK and any other type map to 0.
                    liveFlag = if (playerType == PlayerType.LIVE) 1 else 0
                    AppLogger.logInfo(TagAndTextUtils.tagOf(this), "onPlayerTypeChange playerType = " + playerType)
                }
            }

            // render model
            1052683 -> {
                if (isSameViewId && message.obj is RenderModel) {
                    renderModel = message.obj as RenderModel
                    if (renderModel == RenderModel.ID_VR) {
                        if (sensorHelper == null) {
                            // The helper is built only when the host gives a context. The callback
                            // gets the three orientation angles in radians.
                            sensorHelper =
                                window.getViewContext()?.let { context ->
                                    SensorOrientationHelper(
                                        context
                                    ) { azimuth, pitch, roll ->
                                        var azimuth = azimuth
                                        var pitch = pitch
                                        var roll = roll
                                        // Converts the angles to degrees so the pitch limit below
                                        // can be checked in degrees.
                                        pitch *= 180.0f / 3.1415926f
                                        roll *= 180.0f / 3.1415926f
                                        azimuth *= 180.0f / 3.1415926f
                                        val bundle = Bundle()
                                        // Clamps pitch to ±85°. For example, 1.6 rad ≈ 91.7°
                                        // becomes 85°, and that is sent back as about 1.4835 rad
                                        // before scaling.
                                        if (pitch > 85.0) {
                                            pitch = 85.0f
                                        }
                                        if (pitch < -85.0) {
                                            pitch = -85.0f
                                        }
                                        // A NaN in any angle drops the whole sample, so no touch
                                        // event is sent for it.
                                        if (!java.lang.Float.isNaN(azimuth) && !java.lang.Float.isNaN(
                                                pitch
                                            ) && !java.lang.Float.isNaN(roll)
                                        ) {
                                            // The heading is sent with its sign flipped.
                                            azimuth = -azimuth
                                            // Each angle goes back to radians, is multiplied by
                                            // the fixed constant and truncated to Int, because the
                                            // bundle carries ints under the float_* keys.
                                            val pitchValue = (Math.toRadians(pitch.toDouble())
                                                .toFloat() * 4294967296.0f).toInt()
                                            val rollValue = (Math.toRadians(roll.toDouble())
                                                .toFloat() * 4294967296.0f).toInt()
                                            val azimuthValue = (Math.toRadians(azimuth.toDouble())
                                                .toFloat() * 4294967296.0f).toInt()
                                            bundle.putInt("float_pitch", pitchValue)
                                            bundle.putInt("float_roll", rollValue)
                                            bundle.putInt("float_head", azimuthValue)
                                            bundle.putInt("float_key_z", 1)
                                            // The orientation goes to the host as a touch event
                                            // for the fixed view id 10000, not for this view's id.
                                            val touchMessage = Message.obtain()
                                            touchMessage.what = 1048578
                                            touchMessage.arg1 = MsgConstant.MSG_SET_TOUCH
                                            touchMessage.arg2 = 10000
                                            touchMessage.obj = bundle
                                            (mView as? PlayerWindowHost)?.sendEventMessage(touchMessage)
                                        }
                                    }
                                }
                        }
                        val sensorHelper2 = sensorHelper!!
                        // Registration runs only when the helper is not listening yet, so repeated
                        // VR messages do not register it twice.
                        if (!sensorHelper2.listening) {
                            val sensorHelper3 = sensorHelper!!
                            val sensorManager: SensorManager = sensorHelper3.sensorManager!!
                            // Type -1 is Sensor.TYPE_ALL, so the whole sensor list is scanned for
                            // a rotation-vector sensor.
                            val sensorList = sensorManager.getSensorList(-1)
                            // 判断列表中是否有 Sensor.TYPE_ROTATION_VECTOR；
                            var isContain = false
                            for (sensor in sensorList) {
                                if (sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
                                    isContain = true
                                }
                            }
                            if (isContain) {
                                // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
                                sensorManager.registerListener(
                                    sensorHelper3,
                                    sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                                    3
                                )
                            }
                            // Stays false when no rotation-vector sensor exists, so a later VR
                            // message checks again.
                            sensorHelper3.listening = isContain
                        }
                    } else {
                        // Leaving VR stops sensor updates before the helper is dropped, so no
                        // touch events come after the switch.
                        val sensorHelper4 = sensorHelper
                        if (sensorHelper4 != null) {
                            sensorHelper4.listening = false
                            sensorHelper4.sensorManager?.unregisterListener(sensorHelper4)
                        }
                        sensorHelper = null
                    }
                }
            }

            // periodic task on / off
            1052684 -> {
                if (isSameViewId && message.obj is Boolean) {
                    if (message.obj as Boolean) {
                        // The cruise is not started in VR mode, where the sensor drives the view
                        // instead.
                        if (renderModel != RenderModel.ID_VR) {
                            scheduler?.shutdown()
                            scheduler = null
                            // A single-thread executor with fixed delay runs one fishEyeStep at a
                            // time: the first after 50 ms, then 50 ms after each one ends.
                            val service = Executors.newSingleThreadScheduledExecutor()
                            scheduler = service
                            service.scheduleWithFixedDelay(
                                Runnable { fishEyeStep() },
                                50L,
                                50L,
                                TimeUnit.MILLISECONDS
                            )
                        }
                    } else {
                        // Turning the task off shuts the executor down, so no further steps are
                        // scheduled.
                        scheduler?.shutdown()
                        scheduler = null
                    }
                }
            }

            // parent destroyed
            1048837 -> {
                // Not guarded by view id: every presenter that gets this message resets its start
                // flag and tells its host.
                playStarted = false
                window?.onPlayerViewDestroy()
                // The destroy task runs on an IO coroutine, so handleMessage returns without
                // waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    onParentDestroy(message)
                }
            }

            // pause
            1052704 -> {
                if (isSameViewId) {
                    // Only PLAYBACK pauses the host window. Live playback just clears the start
                    // flag before the pause task runs.
                    window.onNewPlayerDao()
                    playStarted = false
                    if (playerType == PlayerType.PLAYBACK) {
                        window.pausePlayerWindow()
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        onPausePlay(message)
                    }
                }
            }

            // resume
            1052680 -> {
                if (isSameViewId) {
                    window.onNewPlayerDao()
                    window.resumePlayerWindow()
                }
            }

            // stop
            1052681 -> {
                if (isSameViewId) {
                    window.onNewPlayerDao()
                    playStarted = false
                    // Stopping resets speed to 1.0 and frees the audio player, so the next
                    // writeData builds a new track.
                    playbackSpeed = 1.0f
                    audioPlayer?.release()
                    audioPlayer = null
                    CoroutineScope(Dispatchers.IO).launch {
                        // clearFrameList is true here, so the stop task may clear the host's frame
                        // list.
                        onStopPlay(message, true)
                    }
                }
            }

            // redraw current frame
            1052711 -> {
                if (isSameViewId) {
                    window.reDrawCurrentFrame()
                }
            }

            // talk button pressed state
            1052719 -> {
                if (isSameViewId) {
                    talkPressStatus = message.obj as PlayerTalkPressStatus
                    AppLogger.logInfo(
                        TagAndTextUtils.tagOf(this),
                        "onTalkBtnPressedStateChange playerTalkPressStatus = " + talkPressStatus + ", message.obj = " + message.obj
                    )
                }
            }

            // talk session id
            1052727 -> {
                if (isSameViewId) {
                    audioSessionId = message.obj as Int
                    AppLogger.logInfo(
                        TagAndTextUtils.tagOf(this),
                        "onTalkSessionIdChange audioRecorderSessionId = " + audioSessionId + ", message.obj = " + message.obj
                    )
                }
            }

            // capture request for this player
            1052674 -> {
                if (isSameViewId && message.obj is CaptureRequestBean) {
                    captureQueue.offer(message.obj as CaptureRequestBean)
                    // While paused no new frame will be rendered, so the request is served at once
                    // from the last frame drawn, with a file name based on the current time in ms.
                    if (playerStatus === PlayerStatus.PAUSE) {
                        val fileSavePath = surfaceViewModel
                            .getRandomCaptureFileName(window.getViewContext()!!, false,
                                System.currentTimeMillis().toString()
                            )
                        var bean: CaptureRequestBean? = null
                        // Drops requests from the head until one can capture. Requests that can
                        // still capture stay queued.
                        while (captureQueue.isNotEmpty()) {
                            val tmp = captureQueue.peek()
                            if (tmp != null && tmp.canCapture()) {
                                bean = tmp
                                break
                            }
                            captureQueue.poll()
                        }
                        if (bean != null) {
                            window.captureJPEGFromLastFrame(
                                CaptureBean(
                                    bean.scene,
                                    fileSavePath
                                )
                            )
                            bean.reduce()
                        }
                        // Returns early, but the result is the same false as the normal path.
                        return false
                    }
                }
            }

            // capture request
            1052673 -> {
                // Queued without a view id check. It is served when setPlaybackRange handles the
                // next rendered frame.
                if (message.obj is CaptureRequestBean) {
                    captureQueue.offer(message.obj as CaptureRequestBean)
                }
            }

            // playback speed
            1052713 -> {
                if (isSameViewId) {
                    val oldSpeed = playbackSpeed
                    val isLocalSpeed: Boolean
                    if (message.obj is SpeedBean) {
                        val speedBean = message.obj as SpeedBean
                        playbackSpeed = speedBean.speed
                        isLocalSpeed = speedBean.isLocalSpeed
                    } else {
                        isLocalSpeed = false
                    }
                    AppLogger.logDebug(
                        TagAndTextUtils.tagOf(this),
                        "changeSpeed onPlayerSpeedChange oldSpeed = $oldSpeed,playbackSpeed = $playbackSpeed"
                    )
                    // Acts only when the speed crosses 1.0 and the change is not local. For
                    // example, 2.0→1.0 clears the host's packet and frame lists, 0.5→2.0 does not
                    // clear them, and 1.0→0.5 does nothing. A non-SpeedBean message leaves the
                    // speed as it was, so it never crosses.
                    if ((oldSpeed > 1.0f && playbackSpeed <= 1.0f || oldSpeed <= 1.0f && playbackSpeed > 1.0f) && !isLocalSpeed) {
                        if (oldSpeed > 1.0f) {
                            window.clearAVPacketAndFrameList()
                        }
                        // Clears the replied mark under frameLock so replyFrame below can send the
                        // stored frame info again.
                        frameLock.lock()
                        if (replyFrameNode.isReplyed) {
                            replyFrameNode.isReplyed = false
                        }
                        frameLock.unlock()
                        replyFrame(false)
                    }
                }
            }

            // start recording
            1052675 -> if (isSameViewId && message.obj is RecorderFileBean) {
                val fileBean = message.obj as RecorderFileBean
                // The recorder model is created on the first start and reused afterwards. Only its
                // file bean is replaced.
                if (recorderModel == null) {
                    recorderModel = RecorderModel(this)
                }
                fileBean.checkSucc()
                recorderModel?.recorderFileBean = fileBean
                // recordPack starts writing packs once this status is set. The host is then told
                // recording began with notify code 1.
                recordStatus = RecordStatus.RECORDING
                window.sendEventMessage(
                    PlayerMessageBuilderHolder.builder
                        .notifyRecording(window.getParentViewId(), RecorderNotifyBean(1, fileBean))
                )
            }

            // stop recording
            1052676 -> {
                // The view id check is done inside onStopRecorder.
                onStopRecorder(message)
            }

            else -> {}
        }
        return false
    }

    /**
     * Stores the frame a playback request is about. Clearing isReplyed lets replyFrame send this
     * info once.
     */
    fun updateFrameInfo(
        iChannel: Int,
        iFrameIndex: Int,
        iStreamID: Int,
        bKeyFrame: Boolean
    ) {
        frameLock.lock()
        try {
            replyFrameNode.isReplyed = false
            replyFrameNode.m_bkeyFrame = bKeyFrame
            replyFrameNode.m_iChannel = iChannel
            // A frame index of 0 keeps the previous index. Index 0 after index 57 still reports
            // 57.
            replyFrameNode.m_iFrameIndex = if (iFrameIndex != 0) iFrameIndex else replyFrameNode.m_iFrameIndex
            replyFrameNode.m_iStreamID = iStreamID
        } finally {
            frameLock.unlock()
        }
    }

    /**
     * In playback the four values become the stored frame info. A reply is sent only for the first
     * 30 video packs counted since the last reset.
     */
    override fun setViewSize(iChannel: Int, iFrameIndex: Int, iStreamID: Int, bKeyFrame: Boolean) {
        if (playerType == PlayerType.PLAYBACK) {
            updateFrameInfo(iChannel, iFrameIndex, iStreamID, bKeyFrame)
            if (frameCount < 30L) {
                replyFrame(false)
            }
        }
    }

    /**
     * Sends the stored frame node back to the host as a request for more playback data. It sends
     * only in playback, only while the host holds fewer than 20 frames, and only once per
     * frame-info update.
     */
    fun replyFrame(apply: Boolean) {
        var surplusNum: Int
        val window = mView as? PlayerWindowHost
        surplusNum = if (window != null) {
            window.getSurplusFrameNum()
        } else 0
        // Unless apply is true with PLAYBACK and under 20 frames, the status must also be PLAYING
        // or LOADING. For example, setVolume's apply=true while PAUSE with 5 frames still sends,
        // while apply=false while PAUSE returns.
        if ((!apply || playerType !== PlayerType.PLAYBACK || surplusNum >= 20)) {
            if (playerType !== PlayerType.PLAYBACK) return
            if(playerStatus !== PlayerStatus.PLAYING && playerStatus !== PlayerStatus.LOADING) {
                return
            }
            if (surplusNum >= 20) {
                return
            }
        }
        var frameNode: FrameNode
        // The node is copied and marked replied in one locked step, so two threads cannot send the
        // same frame info. The message is sent outside the lock.
        frameNode = frameLock.withLock {
            if (replyFrameNode.isReplyed) {
                return
            }
            val cloneNode = replyFrameNode.cloneNode()
            replyFrameNode.isReplyed = true
            cloneNode
        }
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "replyFrameIndex size = " + surplusNum + " playerState = " + playerStatus + ",frameNode = " + frameNode
        )
        if (window != null) {
            val message = Message.obtain()
            message.what = 1048578
            message.arg1 = 1052712
            message.arg2 = window.getParentViewId()
            message.obj = frameNode
            window.sendEventMessage(message)
        }
    }

    override fun getPlayerStatus2(): PlayerStatus {
        return playerStatus
    }

    override fun getPlayerType(): PlayerType {
        return playerType
    }

    /**
     * Playback divides the absolute progress by the speed, and both playback and live cap the
     * result at 1000. For example, -3000 at speed 2.0 gives 1500, which returns 1000. A live value
     * of -3000 is returned unchanged.
     */
    override fun getProgressAt(progress: Int): Int {
        var progress = progress
        if (playerType == PlayerType.PLAYBACK) {
            if (speedMode == 1) {
                if (playbackSpeed > 0.0f) {
                    progress = (abs(progress) / playbackSpeed).toInt()
                }
            } else if (speedMode == 2) {
                progress = abs(progress) / 8
            }
        }
        if (playerType == PlayerType.PLAYBACK || playerType == PlayerType.LIVE) {
            if (progress > 1000) {
                return 1000
            }
        }
        return progress
    }

    /**
     * Returns the current render model's type value.
     */
    override fun getDuration(): Int {
        return renderModel.type
    }

    /**
     * True only when playing at exactly 1.0 speed in ONE mode with high render mode. Playing at
     * 2.0 speed returns false.
     */
    override fun isPlaying(): Boolean {
        return playerStatus === PlayerStatus.PLAYING && playbackSpeed == 1.0f && playerMode == PlayerMode.ONE && renderMode === RenderMode.RENDER_MODE_HIGH
    }

    /**
     * Only playback asks the host for a wait time. Live play, a missing host or a null answer all
     * give 0.
     */
    override fun seekToFrame(time: Long): Int {
        var needWaitTime = 0
        if (playerType == PlayerType.PLAYBACK) {
            val window = mView as? PlayerWindowHost
            if (window != null) {
                val waitTime = window.getNeedWaitTime(time)
                if (waitTime != null) {
                    needWaitTime = waitTime
                }
            }
        }
        return needWaitTime
    }

    override fun setRenderMode(renderMode: RenderMode) {
        this.renderMode = renderMode
    }

    /**
     * Sends the seek event only when the recorder model holds a file bean. Without one the call
     * does nothing.
     */
    override fun seekTo(time: Long) {
        val fileBean = recorderModel?.recorderFileBean?.clone()
        if (fileBean != null) {
            fileBean.checkSucc()
            val window = mView as? PlayerWindowHost
            if (window != null) {
                val message = Message()
                message.what = 1048578
                message.arg1 = 1052717
                message.arg2 = window.getParentViewId()
                message.obj = time
                window.sendEventMessage(message)
            }
        }
    }

    /**
     * Cycles a counter. Starting from 0 it runs 1 to 11; at 11 the next call resets it to 1 and
     * adds one, so it gives 2, then 3 and onward.
     */
    override fun enableAudio() {
        if (cycleIndex > 10) {
            cycleIndex = 1
        }
        cycleIndex++
    }

    /**
     * Resets the pack counter, so setViewSize answers frame requests again for the next 30 video
     * packs.
     */
    override fun disableAudio() {
        frameCount = 0L
    }

    /**
     * The success callback is posted to the host's thread, not run on the caller's thread.
     */
    override fun capture(captureBean: CaptureBean) {
        if (surfaceViewModel != null) {
            val window = mView as? PlayerWindowHost
            window?.postRun {
                onCaptureSuccess(captureBean)
            }
        }
    }

    /**
     * Plays decoded audio when listening is open, or when talk is open and its button is in the
     * NORMAL state. The player and its AudioTrack are built lazily on the first such call. Later
     * calls only queue chunks for the feeder thread.
     */
    override fun writeData(flag: Int, audiobufferbyte: ByteArray?) {
        if (audioStatus == PlayerAudioStatus.OPEN || (talkStatus == PlayerTalkStatus.OPEN && talkPressStatus == PlayerTalkPressStatus.NORMAL)) {
            if (audioPlayer == null) {
                audioPlayer = AudioPlayerHolder()
                val audioPlayer2: AudioPlayer? = audioPlayer?.player
                if (audioPlayer2 != null) {
                    val audioFormatSample = AudioFormatSample.AUDIO_FORMAT_SAMPLE_8000
                    // The talk session id is stored in the player's state field, where it picks
                    // which AudioTrack constructor is used.
                    val sessionId = audioSessionId
                    audioPlayer2.ready = true
                    audioPlayer2.state = sessionId
                    val sampleRate = audioFormatSample.sample
                    audioPlayer2.sampleRate = sampleRate
                    if (audioPlayer2.audioTrack == null) {
                        val trackLock = audioPlayer2.trackLock
                        val created = try {
                            // ready is true here, so the encoding is 2
                            // (AudioFormat.ENCODING_PCM_16BIT) at 8000 Hz.
                            val minBufferSize = AudioTrack.getMinBufferSize(
                                sampleRate,
                                audioPlayer2.channelConfig,
                                if (audioPlayer2.ready) 2 else 3
                            )
                            // With no session id the track uses stream type 3 (STREAM_MUSIC) and
                            // MODE_STREAM (1).
                            if (audioPlayer2.state == -1) {
                                AppLogger.logInfo("AudioPlayer", "startPlay: new track id = -1,no id")
                                audioPlayer2.audioTrack = trackLock.withLock {
                                    AudioTrack(
                                        3,
                                        audioPlayer2.sampleRate,
                                        audioPlayer2.channelConfig,
                                        if (audioPlayer2.ready) 2 else 3,
                                        minBufferSize,
                                        1
                                    )
                                }
                            } else {
                                AppLogger.logInfo("AudioPlayer", "startPlay: new track with id")
                                // With a session id the track uses stream type 0
                                // (STREAM_VOICE_CALL) and joins that audio session.
                                audioPlayer2.audioTrack = AudioTrack(
                                    0,
                                    audioPlayer2.sampleRate,
                                    audioPlayer2.channelConfig,
                                    if (audioPlayer2.ready) 2 else 3,
                                    minBufferSize,
                                    1,
                                    audioPlayer2.state
                                )
                            }
                            true
                        } catch (e: IllegalArgumentException) {
                            // the track could not be created with these parameters
                            false
                        }
                        if (created) {
                            // State 1 is AudioTrack.STATE_INITIALIZED. Only an initialized track
                            // gets a fresh chunk queue, starts playing and gets its feeder thread.
                            val initialized = trackLock.withLock {
                                audioPlayer2.audioTrack?.state == 1
                            }
                            if (initialized) {
                                audioPlayer2.chunkQueue = LinkedList()
                                trackLock.withLock {
                                    audioPlayer2.audioTrack?.play()
                                }
                                // The running flag makes sure only one feeder thread is started
                                // for this player.
                                if (!audioPlayer2.running) {
                                    audioPlayer2.running = true
                                    Thread(app.audio.AudioChunkFeeder(audioPlayer2, 15)).start()
                                }
                            }
                        }
                    }
                }
                // In playback, enabled=false turns off the queue-size cap below, so playback
                // chunks are never dropped for a full queue.
                if (playerType == PlayerType.PLAYBACK) {
                    audioPlayer?.player?.enabled = false
                }
            }
            if (audiobufferbyte != null) {
                val audioPlayer2: AudioPlayer? = audioPlayer?.player
                if (audioPlayer2 != null && audioPlayer2.running) {
                    val queueLock = audioPlayer2.queueLock
                    queueLock.lock()
                    val chunkQueue = audioPlayer2.chunkQueue
                    // drop the chunk when there is no queue or the queue is full
                    val skip = chunkQueue == null || chunkQueue.size > 6 && audioPlayer2.enabled
                    queueLock.unlock()
                    if (!skip && audioPlayer2.running) {
                        // flag is used as the buffer length of the chunk. Null or empty buffers
                        // are never queued.
                        val chunkData = AudioChunkData(ShortArray(0), audiobufferbyte, flag, 0L)
                        val buffer = chunkData.audiobufferbyte
                        if (buffer != null && buffer.isNotEmpty()) {
                            val chunkCopy = AudioChunkData(ShortArray(0), buffer, chunkData.ibufferlen, 0L)
                            // The queue lock is taken again to add the chunk because it was
                            // released after the size check.
                            queueLock.withLock {
                                audioPlayer2.chunkQueue?.offer(chunkCopy)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In playback the orientation flag is stored as the key-frame flag and px, py, pz as channel,
     * frame index and stream id, then a reply is tried.
     */
    override fun setFlip(orientation: Boolean, px: Int, py: Int, pz: Int) {
        if (playerType == PlayerType.PLAYBACK) {
            updateFrameInfo(px, py, pz, orientation)
            replyFrame(false)
        }
    }

    /**
     * Called for each rendered frame. It reports the frame, serves one pending capture and tries a
     * frame reply.
     */
    override fun setPlaybackRange(selectTimestampStart: Long, selectTimestampEnd: Long) {
        // A start of 0 or less falls back to the end timestamp. For example, (0, 9000) gives 9000,
        // which is used for notifications and as the capture file name.
        val timestamp = if (selectTimestampStart > 0) selectTimestampStart else selectTimestampEnd
        if (playerStatus === PlayerStatus.PLAYING) {
            notifyFrameRendered(timestamp, selectTimestampEnd)
        }
        var request: CaptureRequestBean? = null
        while (captureQueue.isNotEmpty()) {
            val tmp = captureQueue.peek()
            if (tmp != null && tmp.canCapture()) {
                request = tmp
                break
            }
            captureQueue.poll()
        }
        val window = mView as? PlayerWindowHost
        // The first request that can capture is taken. It is not removed here and stays at the
        // head for later frames.
        if (request != null && request.canCapture()) {
            val fileSavePath = surfaceViewModel
                .getRandomCaptureFileName(window?.getViewContext()!!, false, timestamp.toString())
            window?.captureJPEG(
                CaptureBean(
                    request.scene,
                    fileSavePath
                )
            )
            request.reduce()
        }
        // The first frame while LOADING posts the rendered-frame callback and reports the frame.
        if (playerStatus === PlayerStatus.LOADING) {
            AppLogger.logDebug(
                TagAndTextUtils.tagOf(this),
                "onRenderedOneFrame[" + playerStatus + "], playerId = " + window?.getParentViewId()
            )
            window?.postRun {
                onRenderedOneFrame()
            }
            notifyFrameRendered(timestamp, selectTimestampEnd)
        }
        // Runs after each rendered frame, so playback keeps asking for data while the host holds
        // fewer than 20 frames.
        replyFrame(false)
    }

    /**
     * Each of these helpers passes this presenter and the message to a separate task object and
     * runs it at once on the caller's thread.
     */
    private fun onParentDestroy(message: Message) = ParentDestroyTask(this, message).run()

    private fun onPausePlay(message: Message) = PausePlayTask(this, message).run()

    private fun onStopPlay(message: Message, clearFrameList: Boolean) = StopPlayTask(this, message, clearFrameList).run()

    private fun onCaptureSuccess(captureBean: CaptureBean) = CaptureSuccessCallback(this, captureBean).invoke()

    private fun onRenderedOneFrame() = RenderedOneFrameCallback(this).invoke()

    /**
     * Wraps the nullable cloned file bean in a Ref holder for the stop-recorder task.
     */
    private fun stopRecorder(fileBean: RecorderFileBean?) =
        StopRecorderTask(this, kotlin.jvm.internal.Ref.ObjectRef<RecorderFileBean>().also { it.element = fileBean }).run()

    /**
     * One step of the fish-eye cruise, run every 50 ms by the periodic task.
     */
    fun fishEyeStep() {
        val rm = renderModel
        // Non-square models use -0.005, so cylinder moves by +0.004, sphere and the others rotate
        // by +0.0025, and square moves by +0.005. This runs on the scheduler thread.
        val step = if (rm == RenderModel.ID_SQUARE) 0.005f else -0.005f
        val pv = presenterView
        if (rm == RenderModel.ID_CYLINDER) {
            val host = pv as PlayerWindowHost?
            host?.fishEyeMove(0, -step * 0.8f, 0f)
        } else if (rm == RenderModel.ID_SQUARE) {
            val host = pv as PlayerWindowHost?
            host?.fishEyeMove(0, step, 0f)
        } else if (rm == RenderModel.ID_SPHERE) {
            val half = step * 0.5f
            // Sphere rotates four targets, indices 0 to 3, by the same amount on each step.
            for (idx in 0..3) {
                val host = pv as PlayerWindowHost?
                host?.fishEyeRotate(idx, -half)
            }
        } else {
            val host = pv as PlayerWindowHost?
            host?.fishEyeRotate(0, -step * 0.5f)
        }
    }

    /**
     * Sends up to three updates for a rendered frame: a one-time start event with the start
     * timestamp, a playback progress event with the end timestamp and the host's frame count, and
     * a record-time refresh while recording.
     */
    fun notifyFrameRendered(selectTimestampStart: Long, selectTimestampEnd: Long) {
        val playerWindowHost = mView as? PlayerWindowHost
        // playStarted is set before the send, so later frames skip this until destroy, pause or
        // stop reset it.
        if (!playStarted) {
            playStarted = true
            if (playerWindowHost != null) {
                val message = Message.obtain()
                message.what = 1048578
                message.arg1 = 1052716
                message.arg2 = playerWindowHost.getParentViewId()
                message.obj = selectTimestampStart
                playerWindowHost.sendEventMessage(message)
            }
        }
        if (playerType == PlayerType.PLAYBACK) {
            if (playerWindowHost != null) {
                val message = Message.obtain()
                message.what = 1048578
                message.arg1 = 1052714
                message.arg2 = playerWindowHost.getParentViewId()
                message.obj = RenderFrameBean(selectTimestampEnd, playerWindowHost.getSurplusFrameNum())
                playerWindowHost.sendEventMessage(message)
            }
        }
        // Record time moves forward by the start timestamp of each rendered frame.
        if (recordStatus == RecordStatus.RECORDING) {
            val fileBean = recorderModel?.recorderFileBean
            if (fileBean != null) {
                fileBean.checkSucc()
                recorderModel?.refreshRecordTime(fileBean, selectTimestampStart)
            }
        }
    }

    /**
     * Stops recording only when the message's arg2 matches this host's parent view id.
     */
    fun onStopRecorder(message: Message) {
        val window = mView as? PlayerWindowHost
        if (window != null && message.arg2 == window.getParentViewId()) {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onStopRecorder")
            stopRecording()
        }
    }

    /**
     * Stops the current part and tells the host with notify code 2. The file bean is cloned first
     * so the notice carries the bean as it was before stopPartRecorder.
     */
    override fun startRecording() {
        val fileBean = recorderModel?.recorderFileBean?.clone()
        recorderModel?.stopPartRecorder()
        if (fileBean != null) {
            fileBean.checkSucc()
            val window = mView as? PlayerWindowHost
            window?.sendEventMessage(
                PlayerMessageBuilderHolder.builder
                    .notifyRecording(window.getParentViewId(), RecorderNotifyBean(2, fileBean))
            )
        }
    }

    /**
     * Takes a clone of the current file bean, then sets the status to STOP. The file is finished
     * on an IO coroutine.
     */
    override fun stopRecording() {
        if (recorderModel != null) {
            var fileBean: RecorderFileBean? = null
            val recordModel = recorderModel ?: return
            val fileBean2 = recordModel.recorderFileBean
            recorderModel?.let {
                fileBean = fileBean2?.clone()
            }
            // Set before the task starts, so recordPack stops writing packs straight away.
            recordStatus = RecordStatus.STOP
            CoroutineScope(Dispatchers.IO).launch {
                stopRecorder(fileBean)
            }
        }
    }

    /**
     * While recording, video packs are always written and audio packs only when listening is open.
     * Each write is done under recordLock.
     */
    fun recordPack(pack: AVPack) {
        val window: PlayerWindowHost? = mView as? PlayerWindowHost
        if ((recordStatus == RecordStatus.RECORDING) && (pack.isVideo() || pack.isAudio() && audioStatus === PlayerAudioStatus.OPEN)) {
            if (window != null) {
                val recorderFileBean = recorderModel?.recorderFileBean
                if (recorderFileBean != null) {
                    recorderFileBean.checkSucc()
                    recordLock.lock()
                    // The pack time is divided by 1,000,000 before recording. For example,
                    // 5,000,000,000 becomes 5000.
                    val curTimestamp = pack.mLTime / 1000000L
                    recorderModel?.recordFrame(pack, curTimestamp)
                    recordLock.unlock()
                }
            }
        }
    }

    /**
     * Only asks the host to draw its last frame. A player-mode change calls this too.
     */
    override fun release() {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "drawLastFrame playerState = $playerStatus")
        val window = mView as? PlayerWindowHost
        window?.drawLastFrame()
    }

    /**
     * Redraws the last frame only while LOADING or PAUSE. Other states leave the host alone.
     */
    override fun start2() {
        if (playerStatus === PlayerStatus.LOADING || playerStatus === PlayerStatus.PAUSE) {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "performDrawLastFrame playerState = $playerStatus")
            val window = mView as? PlayerWindowHost
            window?.performDrawLastFrame()
        }
    }

    /**
     * Error code 1 triggers a forced frame reply. Code 3 also stops the audio player first. Any
     * other code is only logged.
     */
    override fun setVolume(errCode: Int) {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onDecodeError errCode = $errCode ")
        if (errCode == 1) {
            replyFrame(true)
        } else if (errCode == 3) {
            if(audioPlayer != null) {
                audioPlayer?.stop()
            }
            replyFrame(true)
        }
    }

    /**
     * Stops the audio player if one exists. The player is kept, so later writeData calls queue
     * into it without building a new track.
     */
    override fun pause() {
        if(audioPlayer != null) {
            audioPlayer?.stop()
        }
    }

    /**
     * Sends the 1052718 event with this host's parent view id. With no host, nothing is sent.
     */
    override fun stop() {
        val window = mView as? PlayerWindowHost
        if (window != null) {
            val message = Message.obtain()
            message.what = 1048578
            message.arg1 = 1052718
            message.arg2 = window.getParentViewId()
            window.sendEventMessage(message)
        }
    }
}
