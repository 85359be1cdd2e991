/*
 * Turns player messages and touch events into status notifications, zoom and pan of the video
 * surface, and tap, long-press, drag and swap events for one video view. handleMessage keeps its
 * own copy of the player status, type and mode, mostly from messages addressed by view id. That
 * status gates the touch code: pinch zoom and panning run only while PLAYING or PAUSE, and zooming
 * only in mode ONE. Zoom state (scale, lastScale, offsets) is shared by the pinch path in
 * onTouchDown, the pan and double-tap paths in onTouchMove, the scale message and resetScaleParam.
 * A main-looper Handler runs delayed tap, long-click and auto-refresh tasks; the destroy message
 * removes them and drops the handler, after which none can be posted again.
 */
package com.sdk.mediacore.video.presenter

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.TagAndTextUtils
import android.view.MotionEvent
import app.util5.PlayerMessageBuilderHolder
import app.util5.VibratorHolder
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.DragType
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.SpeedBean
import com.sdk.mediacore.video.model.PlayerVideoViewModel
import com.sdk.mediacore.video.view.PlayerVideoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging2.AppLogger
import player.view.ScaleViewHost
import player.view.TouchHandler
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Every branch casts presenterView to ScaleViewHost, and the swap-move path also casts it to
 * PlayerVideoView, so the host passed in must be both for those paths to run without a cast
 * failure.
 */
class PlayerVideoViewPresenter(mView: ScaleViewHost) : TouchHandler(mView) {

    /**
     * Time of the last single tap in ms; 0 means no tap is waiting for a second one. A second
     * finger, a move of more than 10 px, or a completed double tap clears it.
     */
    private var lastClickTime: Long = 0
    private var downTime: Long = 0
    /**
     * Set when a second finger goes down and cleared on the next first-finger down; while set,
     * release sends no drag-end message.
     */
    var isMultiTouch = false

    /**
     * Set by the first video packet and cleared on a play request that is not a resume from pause;
     * isDragging reports true while it is set.
     */
    var hasVideoFrame = false
    /**
     * While true, releasing a swap gesture does not send the exchange message.
     */
    private var isDeleteVideoActive = false

    /**多指滑动起始放大倍数*/
    private var startScale = 0f

    /**多指滑动起始手指距离*/
    private var startSpacing = 0f

    /**
     * Raw position of the previous move event in the multi-view modes; (0,0) counts as unset and
     * skips the delta for that event.
     */
    private var prevRawX = 0f
    private var prevRawY = 0f
    private var rawX = 0f
    private var rawY = 0f
    /**
     * Raw down position that resetLastDownTime measures the 10 px tap tolerance against.
     */
    private var downClickX = 0f
    private var downClickY = 0f
    /**
     * Raw down position; the drag-end and exchange messages receive the total displacement from
     * here to the release point.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Largest single-step move in px, on either axis, between two move events of this gesture, not
     * the total distance.
     */
    private var maxMoveDistance = 0
    /**
     * Pan of the zoomed frame in view pixels from centred. It is kept within half of the extra
     * width or height at the current zoom and set to 0 whenever zoom snaps back to 1.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Anchor of the pan step: a pan applies only once the finger is 10 px or more from here on an
     * axis, and the anchor then moves to the finger.
     */
    private var moveStartX = 0f
    private var moveStartY = 0f
    /**
     * Latest raw finger position during a move; zeroed on release.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * While true, moves drag the view itself in the multi-view modes and release sends an exchange
     * message; cleared at the end of every release.
     */
    var isExchanging = false

    internal val TAG: String = "PlayerVideoViewPresenter"
    /**
     * Last status reported through the state-change message; it gates most message and touch
     * branches.
     */
    private var playerStatus: PlayerStatus = PlayerStatus.STOP
    private var playerType: PlayerType = PlayerType.LIVE
    internal var playerMode: PlayerMode = PlayerMode.ONE
    /**
     * Set by the enable message; touch is ignored only when this is false and the status is STOP
     * at the same time.
     */
    private var enabled = true

    /**
     * Posted on a tap: after 500 ms in mode ONE, after 100 ms otherwise. It is removed on release,
     * on a single step of more than 10 px outside a swap, and on destroy.
     */
    private val singleClickTask = LongPressVibrateTask(this)
    /**
     * Posted 500 ms after a tap only outside mode ONE; removed by a second finger, by drifting
     * more than 10 px from the down point, on release and on destroy.
     */
    private val longClickTask = FloatViewTask(this)
    /**
     * Posted after refreshDelay when the status becomes STOP_REFRESH; any earlier pending copy is
     * removed first, so only one is queued.
     */
    private val refreshTask = AutoRefreshTask(this)
    /**
     * Set to null by the destroy message, after which every post and removal through ?. does
     * nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Speed from the speed-change message; it returns to 1 on stop, and getScale returns it.
     */
    private var playbackSpeed = 1f
    private val defaultRefreshDelay = 2000L
    internal val stopRefreshDelay = 2000L
    internal val maxRefreshDelay = 30000L
    /**
     * Delay before the next auto refresh; resetRefreshDelay restores it to 2000 ms for live
     * playback.
     */
    internal var refreshDelay = defaultRefreshDelay
    internal val viewModel: PlayerVideoViewModel? = PlayerVideoViewModel()
    /**
     * Cleared while two or more fingers pinch and set again on up or cancel; single-finger panning
     * waits for it.
     */
    private var canDrag = true

    /** current zoom factor of the surface */
    private var scale = 1f

    /** finger distance that changes the zoom factor by one */
    private var spacingUnit = 1f

    /** zoom factor the current offsets were computed for */
    private var lastScale = 1f

    /**
     * Dispatches on msg.arg1. Most branches act only when msg.arg2 equals this view's id, so one
     * broadcast can reach several views. The result is false unless a branch returns otherwise;
     * the packet, capture and not-playing branches use it as a yes/no answer to the sender.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (msg == null) return false
        when (msg.arg1) {
            // player state changed
            1052682 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        if (msg.obj is PlayerStatusBean) {
                            playerStatus = (msg.obj as PlayerStatusBean).playerStatus
                            AppLogger.logDebug(
                                "TAG",
                                "NetResumeDebug onPlayerStateChange playerState=$playerStatus"
                            )
                            // PLAYING or ERROR restart the refresh cycle from the default delay;
                            // STOP_REFRESH re-arms the refresh task with the current delay.
                            when (playerStatus) {
                                PlayerStatus.PLAYING,
                                PlayerStatus.ERROR,
                                -> {
                                    resetRefreshDelay()
                                }

                                PlayerStatus.STOP_REFRESH -> {
                                    handler?.removeCallbacks(refreshTask)
                                    handler?.postDelayed(refreshTask, refreshDelay)
                                }

                                else -> {

                                }
                            }
                        }
                    }
                }
            }

            // player type changed
            1052678 -> {
                // Type, mode and enable messages are not filtered by view id; every presenter that
                // receives them takes the value.
                if (msg.obj is PlayerType) {
                    playerType = msg.obj as PlayerType
                }
            }

            // player mode changed
            1052679 -> {
                if (msg.obj is PlayerMode) {
                    playerMode = msg.obj as PlayerMode
                }
            }

            // play requested
            1052680 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        // Resuming from PAUSE keeps the zoom and the frame flag; any other start
                        // drops the zoom and waits for a new video frame.
                        if (playerStatus != PlayerStatus.PAUSE) {
                            resetScaleParam()
                            hasVideoFrame = false
                        }
                        // Only a start from STOP, PAUSE or ERROR announces LOADING; a request
                        // while already loading or playing sends nothing.
                        if (playerStatus == PlayerStatus.STOP || playerStatus == PlayerStatus.PAUSE || playerStatus == PlayerStatus.ERROR) {
                            it.sendEventMessage(
                                PlayerMessageBuilderHolder.builder.notifyStatus(
                                    msg.arg2,
                                    PlayerStatus.LOADING,
                                    ""
                                )
                            )
                        }
                    }
                }
            }

            // pause requested
            1052704 -> {
                (presenterView as ScaleViewHost?)?.let {
                    // Pause is announced only from PLAYING or LOADING, with msg.obj cast to
                    // Boolean and passed on as the last argument.
                    if (msg.arg2 == it.viewId && (playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.LOADING)) {
                        it.sendEventMessage(
                            PlayerMessageBuilderHolder.builder.notifyStatus(
                                msg.arg2,
                                PlayerStatus.PAUSE,
                                "",
                                msg.obj as Boolean
                            )
                        )
                    }
                }
            }

            // stop requested
            1052681 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        // Speed resets on every stop request for this view, even when already
                        // stopped; the STOP notice is sent only on a change.
                        playbackSpeed = 1f
                        if (playerStatus != PlayerStatus.STOP) {
                            it.sendEventMessage(
                                PlayerMessageBuilderHolder.builder.notifyStatus(
                                    msg.arg2,
                                    PlayerStatus.STOP,
                                    ""
                                )
                            )
                        }
                    }
                }
            }

            // audio/video data arrived; true skips the packet
            1052677 -> {
                (presenterView as ScaleViewHost?)?.let {
                    // Example traces: a live video key frame while PAUSE announces PLAYING and
                    // returns false; the same frame on a non-live type returns false with no
                    // notice; any audio or video frame while STOP returns true.
                    if (msg.arg2 == it.viewId && msg.obj is AVPack) {
                        val avPack = msg.obj as AVPack
                        if (avPack.isTargetFrame()) return false
                        // Only the first video packet flips the flag; audio never sets it.
                        if (avPack.isVideo() && !hasVideoFrame) {
                            hasVideoFrame = true
                        }
                        if (avPack.isAudio() || avPack.isVideo()) {
                            when (playerStatus) {
                                PlayerStatus.STOP -> {
                                    return true
                                }

                                // Only a live key frame takes the status out of PAUSE or ERROR;
                                // other packets return false and leave the status unchanged.
                                PlayerStatus.PAUSE, PlayerStatus.ERROR -> {
                                    val isTrue =
                                        avPack.isKeyFrame() && playerType == PlayerType.LIVE
                                    if (!isTrue) {
                                        return false
                                    }
                                    it.sendEventMessage(
                                        PlayerMessageBuilderHolder.builder.notifyStatus(
                                    msg.arg2,
                                            PlayerStatus.PLAYING,
                                            ""
                                        )
                                    )
                                    return false
                                }

                                else -> {
                                    return false
                                }
                            }
                        }
                    }
                }
                // Reached for packets of other views, for objects that are not AVPack, and for
                // packets that are neither audio nor video.
                return true
            }

            // move this view to the front or the back
            1056769 -> {
                // obj 0 sends this view back whatever arg2 is. Any other value brings the
                // addressed view to the front and sends every other receiving view back.
                // onTouchMove sends obj 0 on release in the multi-view modes.
                if (msg.obj == 0) {
                    (presenterView as ScaleViewHost?)?.onViewLevelToBack()
                } else {
                    (presenterView as ScaleViewHost?)?.let {
                        if (msg.arg2 == it.viewId) {
                            it.onViewLevelToFront()
                        } else {
                            it.onViewLevelToBack()
                        }
                    }
                }
            }

            // view destroyed
            1048837 -> {
                VibratorHolder.vibrator?.cancel()
                VibratorHolder.vibrator = null
                (presenterView as ScaleViewHost?)?.onViewDestroy()
                // Tasks are removed before the handler is dropped, so nothing queued runs after
                // destroy.
                handler?.removeCallbacks(singleClickTask)
                handler?.removeCallbacks(longClickTask)
                handler?.removeCallbacks(refreshTask)
                handler = null
            }

            // playback speed changed
            1052713 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        if (msg.obj is SpeedBean) {
                            // Kept as reported; it is not range-checked here.
                            playbackSpeed = (msg.obj as SpeedBean).speed
                            AppLogger.logDebug(
                                TagAndTextUtils.tagOf(this),
                                "changeSpeed onPlayerSpeedChange viewId = ${it.viewId} playbackSpeed = $playbackSpeed"
                            )
                        }
                    }
                }
            }

            // delete-video mode toggled
            1052726 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        if (msg.obj is Boolean) {
                            isDeleteVideoActive = msg.obj as Boolean
                        }
                    }

                }
            }

            // surface scale changed
            1052720 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        // Only while PLAYING or PAUSE. scale and lastScale both take the new
                        // value, so the next pinch or pan starts from it, but the offsets are kept
                        // while the surface is redrawn centred on the main dispatcher.
                        if (playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.PAUSE) {
                            val newScale = msg.obj as Float
                            scale = newScale
                            lastScale = newScale
                            val scope = CoroutineScope(Dispatchers.Main)
                            scope.launch {
                                (presenterView as ScaleViewHost?)?.surfaceMove(
                                    newScale,
                                    0f,
                                    0f,
                                    playerStatus == PlayerStatus.PAUSE
                                )
                            }
                        }
                    }
                }
            }

            // reset zoom
            1052718 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        resetScaleParam()
                    }
                }
            }

            // enable or disable the video view
            1052710 -> {
                if (msg.obj is Boolean) {
                    enabled = msg.obj as Boolean
                }
            }

            // reset the auto refresh delay
            1064966 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        // Cancels any queued refresh, for live playback only.
                        resetRefreshDelay()
                    }
                }
            }

            // continuous capture; true while nothing is shown
            1052674 -> {
                (presenterView as ScaleViewHost?)?.let {
                    if (msg.arg2 == it.viewId) {
                        // Answers true only for this view and only while the status is neither
                        // PLAYING nor PAUSE.
                        if (playerStatus != PlayerStatus.PLAYING && playerStatus != PlayerStatus.PAUSE) {
                            AppLogger.logInfo(
                                TagAndTextUtils.tagOf(this),
                                "onCaptureContinuous playerState = $playerStatus, viewId = ${it.viewId}"
                            )
                            return true
                        }
                    }
                }
            }

            // capture; true while nothing is shown
            1052673 -> {
                // Unlike the continuous-capture branch, this one ignores arg2, so it answers for
                // any view id.
                if (playerStatus != PlayerStatus.PLAYING && playerStatus != PlayerStatus.PAUSE) {
                    return true
                }
            }

            // true for this view while it is not playing
            1052675 -> {
                // True only when the view exists, the id matches and the status is anything but
                // PLAYING, PAUSE included.
                val view = presenterView as ScaleViewHost?
                return view != null && msg.arg2 == view.viewId && playerStatus != PlayerStatus.PLAYING
            }

            else -> {

            }
        }
        return false
    }

    /**
     * Returns the playback speed, not the zoom: 1 until a speed message arrives, and 1 again after
     * stop.
     */
    override fun getScale(): Float {
        return playbackSpeed
    }

    /**
     * Returns the current zoom factor from the pinch, double-tap, scale-message and reset paths,
     * logging it with the view id.
     */
    override fun getAngle(): Float {
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "getPlayerScale viewId = ${(presenterView as ScaleViewHost?)?.viewId} PlayerScale = $scale"
        )
        return scale
    }

    /**
     * True once a video frame has arrived, or while the status is STOP, ERROR or STOP_REFRESH;
     * false in any other status until the first video frame.
     */
    override fun isDragging(): Boolean {
        return hasVideoFrame || playerStatus == PlayerStatus.STOP || playerStatus == PlayerStatus.ERROR || playerStatus == PlayerStatus.STOP_REFRESH
    }


    /**
     * Live only: it clears any pending refresh and restores the default delay, then sends the view
     * model's auto-refresh event for this view.
     */
    override fun reset() {
        if (playerType != PlayerType.LIVE) return
        resetRefreshDelay()
        (presenterView as ScaleViewHost?)?.let {
            it.sendEventMessage(viewModel?.getAutoRefreshEventMessage(it.viewId))
        }
    }

    /**
     * Live only: it removes the pending refresh task and restores the 2000 ms delay without
     * sending anything.
     */
    override fun cancelAutoRefresh() {
        if (playerType != PlayerType.LIVE) return
        resetRefreshDelay()
    }

    /**
     * Ignored only when disabled and stopped; otherwise it sends the click event and then the
     * long-click event, in that order.
     */
    override fun onVideoViewLongClick() {
        if (!enabled && playerStatus == PlayerStatus.STOP) return
        val videoSurfaceView = presenterView as ScaleViewHost?
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "onVideoViewLongClick viewId = ${videoSurfaceView?.viewId!!}"
        )
        videoSurfaceView?.let {
            it.sendEventMessage(viewModel?.getViewClickEventMessage(it.viewId))
        }
        videoSurfaceView?.let {
            it.sendEventMessage(viewModel?.getViewLongClickEventMessage(it.viewId))
        }
    }

    /**
     * Pinch-zoom path. spacingUnit is recomputed on each event as one sixth of the view diagonal.
     * Example: a 1080×1920 view has a diagonal of about 2202.9, so the unit is about 367.2;
     * fingers spreading from 300 to 667.2 px at startScale 1 give scale 2.
     */
    override fun onTouchDown(event: MotionEvent) {
        if (!enabled && playerStatus == PlayerStatus.STOP) return
        if (playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.PAUSE) {
            if (playerMode != PlayerMode.ONE) {
                return
            }
            // Non-null cast: from here on the host must be present.
            var scaleViewHost = (presenterView as ScaleViewHost)
            val measuredWidth =
                scaleViewHost.viewWidth
            val measuredHeight =
                scaleViewHost.viewHeight
            val diagonal = sqrt((measuredWidth * measuredWidth + measuredHeight * measuredHeight).toDouble())
            spacingUnit = (diagonal / 6).toFloat()
            val action = event.action
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // Only the second finger records the baseline; a third finger does not restart
                    // the pinch.
                    if (event.actionIndex == 1) {
                        // 上一次手指距离
                        startScale = scale
                        startSpacing = viewModel!!.spacing(event)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Clears a pending double tap and long click once the first finger has drifted
                    // more than 10 px.
                    resetLastDownTime(event)
                    if (event.pointerCount >= 2) {
                        canDrag = false
                        // 当前手指距离
                        val spacing = viewModel!!.spacing(event)
                        // Both branches reduce to startScale + (spacing − startSpacing) /
                        // spacingUnit.
                        scale = if (spacing < startSpacing) {
                            startScale - (startSpacing - spacing) / spacingUnit
                        } else {
                            startScale + (spacing - startSpacing) / spacingUnit
                        }
                        // Zoom is clamped to 1..8; snapping to 1 also centres the frame.
                        if (scale < 1) {
                            scale = 1f
                            offsetX = 0f
                            offsetY = 0f
                        } else if (scale > 8f) {
                            scale = 8f
                        }
                        scaleViewHost.showScaleView()
                        // At zoom 1 the frame is drawn centred, and the method returns before the
                        // offsets are rescaled or lastScale is updated.
                        if (scale == 1f) {
                            scaleViewHost.surfaceMove(
                                scale,
                                0f,
                                0f,
                                playerStatus == PlayerStatus.PAUSE
                            )
                            return
                        }

                        // Offsets are rescaled by the zoom change; for example, 100 px at
                        // lastScale 2 becomes 150 px at scale 3.
                        offsetX = offsetX * scale / lastScale
                        offsetY = offsetY * scale / lastScale
                        val renderWidth = scaleViewHost.viewWidth.toFloat()
                        val renderHeight = scaleViewHost.viewHeight.toFloat()
                        val curVideoWidth = renderWidth * scale
                        val curVideoHeight = renderHeight * scale

                        // Each axis is clamped to half of the extra size, so the frame edge never
                        // moves inside the view. Example: width 1080 at scale 2 gives 2160 and a
                        // limit of 540; an offset of 600 becomes 540, and −600 becomes −540.
                        if (offsetX >= 0 && offsetX >= abs((curVideoWidth - renderWidth) / 2)) {
                            offsetX = abs((curVideoWidth - renderWidth) / 2)
                        }
                        if (offsetX < 0 && abs(offsetX) >= abs((curVideoWidth - renderWidth) / 2)) {
                            offsetX = -abs((curVideoWidth - renderWidth) / 2)
                        }
                        if (offsetY >= 0 && offsetY >= abs((curVideoHeight - renderHeight) / 2)) {
                            offsetY = abs((curVideoHeight - renderHeight) / 2)
                        }
                        if (offsetY < 0 && abs(offsetY) >= abs((curVideoHeight - renderHeight) / 2)) {
                            offsetY = -abs((curVideoHeight - renderHeight) / 2)
                        }

                        // Offsets are sent normalised to the half-view size, with y negated: x 540
                        // on width 1080 gives 1.0, and y 100 on height 1920 gives about −0.104.
                        scaleViewHost.surfaceMove(
                            scale,
                            2 * offsetX / renderWidth,
                            -2 * offsetY / renderHeight,
                            playerStatus == PlayerStatus.PAUSE
                        )
                        // Recorded only after a zoomed frame is drawn; the pan path in onTouchMove
                        // uses it for its own bounds.
                        lastScale = scale
                    }
                }

                // Up or cancel hides the scale view and allows single-finger panning again.
                MotionEvent.ACTION_UP -> {
                    viewModel!!.spacing(event)
                    scaleViewHost.hiddenScaleView()
                    canDrag = true
                }

                MotionEvent.ACTION_CANCEL -> {
                    viewModel!!.spacing(event)
                    scaleViewHost.hiddenScaleView()
                    canDrag = true
                }
            }
        }
    }


    /**
     * Single-finger path for taps and double taps, for dragging views in the multi-view modes, for
     * panning a zoomed frame in mode ONE, and for the end-of-gesture messages. It is ignored only
     * when disabled and stopped.
     */
    override fun onTouchMove(event: MotionEvent) {
        if (!enabled && playerStatus == PlayerStatus.STOP) return

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isMultiTouch = false
                maxMoveDistance = 0
                // Every position tracker starts at the down point, so later deltas and
                // displacements are measured from it.
                downTime = System.currentTimeMillis()
                prevRawX = event.rawX
                prevRawY = event.rawY
                downClickX = event.rawX
                downClickY = event.rawY
                downX = event.rawX
                downY = event.rawY
                moveStartX = event.rawX
                moveStartY = event.rawY
                val currentTime = downTime
                // A down within 300 ms of the previous tap's down is a double tap. Example: taps
                // at 1000 and 1250 ms are 250 ms apart, a double tap; at 1350 ms the second is a
                // new single tap. lastClickTime is cleared afterwards, so a third quick tap starts
                // over.
                if (currentTime - lastClickTime < 300) {
                    val videoSurfaceView = presenterView as ScaleViewHost?
                    if (scale == 1.0f) {
                        AppLogger.logDebug(
                            TagAndTextUtils.tagOf(this),
                            "getViewDoubleClickEventMessage viewId = ${videoSurfaceView?.viewId!!}"
                        )
                        videoSurfaceView?.viewId
                        videoSurfaceView?.sendEventMessage(videoSurfaceView?.let {
                            viewModel?.getViewDoubleClickEventMessage(
                                it.viewId
                            )
                        })
                    } else {
                        scale = 1f
                        lastScale = scale
                        offsetX = 0f
                        offsetY = 0f
                        videoSurfaceView?.surfaceMove(scale, 0f, 0f, true)
                    }
                    lastClickTime = 0
                } else {
                    lastClickTime = currentTime
                    if (enabled || playerStatus != PlayerStatus.STOP) {
                        AppLogger.logDebug(
                            TagAndTextUtils.tagOf(this),
                            "onVideoViewSelected onVideoViewClick viewId = ${(presenterView as ScaleViewHost?)?.viewId!!}"
                        )
                        (presenterView as ScaleViewHost?)?.let {
                            it.sendEventMessage(viewModel?.getViewClickEventMessage(it.viewId))
                        }
                    }
                    // Neither post removes an earlier copy of its task; release removes both.
                    if (playerMode == PlayerMode.ONE) {
                        handler?.postDelayed(singleClickTask, 500)
                    } else {
                        handler?.postDelayed(singleClickTask, 100)
                        handler?.postDelayed(longClickTask, 500)
                    }
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                AppLogger.logDebug("handlerActionDown", "ACTION_POINTER_DOWN ${event.pointerCount}")
                // A second finger marks the gesture as multi-touch and cancels the double-tap
                // window and the long click; singleClickTask stays queued.
                isMultiTouch = true

                lastClickTime = 0
                handler?.removeCallbacks(longClickTask)
            }

            MotionEvent.ACTION_MOVE -> {
                (presenterView as ScaleViewHost?)?.let {
                    // Each move, in every mode, reports DRAGGING with the view's anchorY before
                    // any threshold is checked.
                    it.sendEventMessage(viewModel?.getViewDragEventMessage(
                        it.viewId,
                        DragBean(it.anchorY, DragType.DRAGGING)
                    )
                    )
                }

                resetLastDownTime(event)
                lastRawX = event.rawX
                lastRawY = event.rawY
                // In the multi-view modes the delta is measured from the previous event, not from
                // the down point.
                if (playerMode != PlayerMode.ONE) {
                    rawX = event.rawX
                    rawY = event.rawY
                    if (prevRawX != 0f || prevRawY != 0f) {
                        val dx = rawX - prevRawX
                        val dy = rawY - prevRawY
                        // While swapping, the view follows the finger through its translation; in
                        // mode TWO it is not raised above its siblings first.
                        if (isExchanging) {
                            val view = presenterView as PlayerVideoView
                            if (playerMode != PlayerMode.TWO) {
                                view.bringToFront()
                            }
                            view.translationX += dx
                            view.translationY += dy
                        }

                        // A step larger than 10 px cancels the pending single tap, unless a swap
                        // is running.
                        if (!isExchanging && (abs(dx) > 10 || abs(dy) > 10)) {
                            handler?.removeCallbacks(singleClickTask)
                        }
                        // Keeps the largest per-event step on either axis; for example, steps of
                        // 4, 15 and 7 px leave 15.
                        if (abs(dx) > maxMoveDistance) {
                            maxMoveDistance = abs(dx).toInt()
                        }
                        if (abs(dy) > maxMoveDistance) {
                            maxMoveDistance = abs(dy).toInt()
                        }
                    }
                    prevRawX = rawX
                    prevRawY = rawY
                    return
                }
                // Mode ONE panning needs zoom above 1, exactly one finger, and no pinch since the
                // last up.
                if (scale <= 1f || event.pointerCount != 1 || !canDrag) return
                var distanceX = lastRawX - moveStartX
                var distanceY = lastRawY - moveStartY
                // Steps under 10 px on both axes are skipped without moving the anchor, so slow
                // motion adds up until it crosses the threshold.
                if (abs(distanceX) < 10 && abs(distanceY) < 10) return
                (presenterView as ScaleViewHost).apply {
                    val videoRatio = this.viewWidth
                    val videoHeight = this.viewHeight
                    // Bounds use lastScale, the zoom the offsets were last rescaled for.
                    val curVideoWidth = lastScale * videoRatio
                    val curVideoHeight = lastScale * videoHeight

                    AppLogger.logDebug(
                        TagAndTextUtils.tagOf(this@PlayerVideoViewPresenter),
                        "start handlerActionMove viewWidth=$videoRatio, viewHeight=$videoHeight, " +
                                "curVideoWidth=$curVideoWidth, curVideoHeight=$curVideoHeight, " +
                                "mPreDistanceX=$offsetX, mPreDistanceY=$offsetY, " +
                                "dex=$distanceX, dey=$distanceY"
                    )
                    // The step is trimmed so that offset plus step stays within ±half the extra
                    // size. Example: lastScale 2 and viewWidth 1080 give a limit of 540; with
                    // offsetX 500 and a step of 80, the step becomes 40 and the offset ends at
                    // 540.
                    if (offsetX + distanceX >= 0 && offsetX + distanceX >= abs((curVideoWidth - videoRatio) / 2)) {
                        distanceX = abs((curVideoWidth - videoRatio) / 2) - offsetX
                    }
                    if (offsetX + distanceX < 0 && abs(offsetX + distanceX) >= abs((curVideoWidth - videoRatio) / 2)) {
                        distanceX = -abs((curVideoWidth - videoRatio) / 2) - offsetX
                    }
                    if (offsetY + distanceY >= 0 && offsetY + distanceY >= abs((curVideoHeight - videoHeight) / 2)) {
                        distanceY = abs((curVideoHeight - videoHeight) / 2) - offsetY
                    }
                    if (offsetY + distanceY < 0 && abs(offsetY + distanceY) >= abs((curVideoHeight - videoHeight) / 2)) {
                        distanceY = -abs((curVideoHeight - videoHeight) / 2) - offsetY
                    }
                    AppLogger.logDebug(
                        TagAndTextUtils.tagOf(this@PlayerVideoViewPresenter),
                        "end handlerActionMove viewWidth=$videoRatio, viewHeight=$videoHeight, " +
                                "curVideoWidth=$curVideoWidth, curVideoHeight=$curVideoHeight, " +
                                "mPreDistanceX=$offsetX, mPreDistanceY=$offsetY, " +
                                "dex=$distanceX, dey=$distanceY"
                    )
                    // Same normalisation as the pinch path: 2·offset/size, with y negated.
                    this.translateMatrix(
                        2 * (offsetX + distanceX) / videoRatio,
                        -2 * (offsetY + distanceY) / videoHeight,
                    )
                    // A redraw is requested after the matrix change only while paused.
                    if (playerStatus == PlayerStatus.PAUSE) {
                        this.requestSurfaceRender()
                    }
                    offsetX += distanceX
                    offsetY += distanceY
                    // The anchor moves to the finger only after a step has been applied.
                    moveStartX = lastRawX
                    moveStartY = lastRawY
                }
            }

            // Release or cancel ends every gesture: DRAGEND is reported, pending tap tasks are
            // removed and unFloatView is called.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                (presenterView as ScaleViewHost?)?.let {
                    it.sendEventMessage(viewModel?.getViewDragEventMessage(
                        it.viewId,
                        DragBean(it.anchorY, DragType.DRAGEND)
                    )
                    )
                }

                // In the multi-view modes this sends a message whose arg1 matches the level branch
                // of handleMessage; obj 0 there sends this view back.
                if (playerMode != PlayerMode.ONE) {
                    (presenterView as ScaleViewHost?)?.let {
                        // send this view back behind the others
                        val videoOneEvent = Message()
                        videoOneEvent.what = 1048578
                        videoOneEvent.arg1 = 1056769
                        videoOneEvent.arg2 = it.viewId
                        videoOneEvent.obj = 0
                        it.sendEventMessage(videoOneEvent)
                    }
                }
                // ACTION_DOWN sets fresh values for these at the start of the next gesture.
                moveStartX = 0f
                moveStartY = 0f
                lastRawX = 0f
                lastRawY = 0f
                handler?.removeCallbacks(singleClickTask)
                handler?.removeCallbacks(longClickTask)

                val videoSurfaceView = presenterView as ScaleViewHost?
                videoSurfaceView?.unFloatView()
                videoSurfaceView?.let {
                    it.viewId
                    rawX = event.rawX
                    rawY = event.rawY

                    // A swap takes precedence. Unless delete mode is active, it sends the exchange
                    // message with maxMoveDistance and the total displacement from the down point;
                    // for example, down at (200,300) and up at (260,250) give 60 and −50.
                    if (isExchanging) {
                        if (isDeleteVideoActive) {
                            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "isDeleteVideoActive,do not execution ExchangePlayerEvent")
                        } else {
                            val eventMessage =
                                viewModel?.createExchangePlayerEventMessage(
                                    it.viewId,
                                    event,
                                    maxMoveDistance,
                                    (rawX - downX).toInt(),
                                    (rawY - downY).toInt()
                                )
                            it.sendEventMessage(eventMessage)
                        }
                    } else {
                        // Without a swap, the drag-end message goes out only when unzoomed and
                        // with a single finger throughout, so pan and pinch gestures never produce
                        // it.
                        if (scale == 1f && !isMultiTouch) {
                            val eventMessage =
                                viewModel?.getViewDragEndEventMessage(
                                    it.viewId,
                                    event,
                                    maxMoveDistance,
                                    (rawX - downX).toInt(),
                                    (rawY - downY).toInt()
                                )
                            it.sendEventMessage(eventMessage)
                        }
                    }
                }
                // Cleared after the message is built, so the next gesture starts without a swap.
                isExchanging = false
            }
        }
    }


    /**
     * Live only: it removes a queued refreshTask and restores the 2000 ms default; other types
     * keep both as they are.
     */
    private fun resetRefreshDelay() {
        if (playerType != PlayerType.LIVE) return
        handler?.removeCallbacks(refreshTask)
        refreshDelay = defaultRefreshDelay
    }

    /**
     * Clears all zoom and pan state; the centred redraw is posted through the view's postRun
     * rather than run here. It is called on a play request that is not a resume from pause, and on
     * the reset-zoom message.
     */
    internal fun resetScaleParam() {
        startScale = 0f
        scale = 1f
        startSpacing = 0f
        spacingUnit = 1f
        lastScale = 1f
        offsetX = 0f
        offsetY = 0f
        (presenterView as ScaleViewHost?)?.let { view ->
            view.postRun { view.surfaceMove(1f, 0f, 0f, true) }
        }
    }

    /**
     * Clears the double-tap window and cancels a pending long click once the finger is more than
     * 10 px from the down point on either axis. Example: down at (100,100) and now at (112,104)
     * gives absX 12 > 10, so both are cleared; at (108,108) nothing changes.
     */
    private fun resetLastDownTime(event: MotionEvent) {
        // offset
        val absX = abs(event.rawX - downClickX)
        val absY = abs(event.rawY - downClickY)
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "resetLastDownTime absX = $absX " +
                    ",absY=$absY," +
                    "clickX = $downClickX," +
                    "clickY = $downClickY,event.rawX " +
                    " = ${event.rawX},event.rawY = ${event.rawY}"
        )
        if (absX > 10 || absY > 10) {
            lastClickTime = 0
            handler?.removeCallbacks(longClickTask)
        }
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "resetLastDownTime lastDownTime = $lastClickTime")
    }

}
