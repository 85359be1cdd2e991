/*
 * Lays out a host's video views for each player mode and turns the host's messages into
 * PlayerCallback calls. Mode changes, size changes and view swaps all end in refreshLayout. It
 * picks per-mode scales and then, view by view, sets a size with setViewLayoutSize and places the
 * view with updateConstraints; views past the mode's count are shrunk to 1x1. Playback sync keeps
 * one render time per view in renderTimestamps under a lock. setTimestamp fills and compares these
 * times once updateAllSyncedState reports every shown view ready, and some messages reset them.
 * attachContext registers a network listener on the shared NetworkStateManager, and detachContext
 * removes what it added.
 */
package com.sdk.mediacore.video.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Message
import app.util.TagAndTextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sdk.common.datadefine.mediautils.bean.FrameNode
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.ExchangeEvent
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.RecorderNotifyBean
import com.sdk.mediacore.bean.RenderFrameBean
import com.sdk.mediacore.video.model.PlayerVideoViewLayoutModel
import com.sdk.mediacore.video.model.PlayerVideoViewModel
import com.sdk.mediacore.video.view.PlayerVideoView
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.min
import logging2.AppLogger
import player.control.PlayerCallback
import player.view.PlayerSettings
import player.view.VideoViewHost
import unnamed.NetworkStateCallback
import unnamed.NetworkStateManager

/**
 * count sets the length of renderTimestamps, so it bounds the view ids (1..count) that
 * setTimestamp and the player status branch of handleMessage can index. mView is the host that
 * every method casts back to VideoViewHost.
 */
class PlayerVideoViewLayoutPresenter(mView: VideoViewHost, count: Int) : PlayerSettings(mView) {
    /**
     * Current layout mode. It is null until the first changeModel; while null, refreshLayout and
     * updateConstraints do nothing and getLastPlayerMode reports ONE.
     */
    private var playerMode: PlayerMode? = null
    /**
     * Every changeModel resets this to null. While it is non-null and the mode is ONE,
     * layoutWithScale sizes only the selected view and shrinks the others to 1x1.
     */
    private var lastPlayerMode: PlayerMode? = null
    /**
     * Supplies the event message that layoutViewsWithRatios sends to the host after raising a
     * view.
     */
    private val videoViewModel = PlayerVideoViewModel()
    /**
     * Resolves view ids to list indices and decides swap targets and fling directions from touch
     * events.
     */
    private val layoutModel = PlayerVideoViewLayoutModel()
    /**
     * Id of the selected view, or -1 for none. It is a view id, not a list index, so callers that
     * need a position go through getFrameIndex or layoutModel.getViewIndexById.
     */
    private var selectViewId = -1
    /**
     * Base size from setSize that every per-mode ratio multiplies. Both stay 0 until setSize runs,
     * so any layout done before then gives 0x0 views.
     */
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Receives every event that handleMessage forwards; each call site uses ?. so a null callback
     * silently drops events.
     */
    var videoViewCallback: PlayerCallback? = null
    /**
     * One slot per view, indexed by view id minus one, holding timestamp / 1_000_000 from the last
     * setTimestamp. A -1 marks a view with no valid time, and the minimum and wait checks skip it.
     */
    private val renderTimestamps = LongArray(count) { -1L } // 初始化为无效的时间戳
    /**
     * setMuted writes this flag; while it is false, setTimestamp returns 0 at once, so no view
     * waits on another.
     */
    private var enabled = true
    private val lock = ReentrantLock() // 线程安全锁
    /**
     * Only updateAllSyncedState sets this; the reset message in handleMessage clears it together
     * with every timestamp slot.
     */
    private var allViewsSynced = false // 标志所有视图是否已同步时间戳
    internal val tag = "PlayerVideoViewLayoutPresenter"
    /**
     * attachContext sets this and detachContext clears it; while it is null, detachContext does
     * nothing.
     */
    private var networkListener: NetworkResumePresenter? = null

    companion object {
        /**
         * 设置视图布局大小
         *
         * @param video 视频播放视图
         * @param width 目标宽度
         * @param height 目标高度
         */
        fun setViewLayoutSize(video: PlayerVideoView, width: Int, height: Int) {
            // The new params replace the view's old ones, including any constraints they held. The
            // layout methods therefore follow each call with updateConstraints to place the view
            // again.
            val params = ConstraintLayout.LayoutParams(width, height) // 创建一个 ConstraintLayout 的布局参数对象

            video.setLayoutParams(params) // 将生成的布局参数设置给当前视图
        }

        /**
         * 获取视频总时间（秒）
         *
         * @param videoPath 视频路径
         * @return 视频时长（单位：秒）
         */
        fun getVideoDurationSeconds(videoPath: String?): Int {
            // The retriever is released in finally whether extraction succeeds or throws, and
            // runCatching swallows a failing release.
            val retriever = MediaMetadataRetriever()
            return try {
                var durationInSecond: Long
                retriever.setDataSource(videoPath)
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Missing or non-numeric metadata counts as 0. The duration key is in milliseconds
                // and integer division truncates, so 125,999 ms gives 125 seconds.
                durationInSecond = (durationStr?.toLongOrNull() ?: 0L) / 1000 // 转换为秒
                durationInSecond.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, such as an unreadable path, gives 0 instead of an exception, so the
                // recorder callbacks always get a number.
                0
            } finally {
                runCatching { retriever.release() }
            }
        }
    }

    /**
     * Sizes view 0 to ratioMain of the base size and the rest to ratioSub, placing each through
     * updateConstraints for the current playerMode. Example with a 1000x600 base and ratios 1 and
     * 0.4: view 0 becomes 1000x600 and view 1 becomes 400x240. With maxViews 2, view 1 is also
     * raised, so it sits over view 0 in the corner its constraints pin it to.
     */
    fun layoutViewsWithRatios(
        ratioMain: Float,
        ratioSub: Float,
        maxViews: Int) {
        val host = mView as VideoViewHost? ?: return // mView 为 null 则直接返回

        setIndex(maxViews) // 将多余的视图缩为 1x1

        // Each pass sizes the view before constraining it. ConstraintSet.clone reads every child's
        // current params, so the new width and height survive when the set is applied back.
        for (i in 0 until maxViews) {
            if (i == 0) {
                // 第一个视图作为主视图，使用主比例
                setViewLayoutSize(host.getVideoViews(i), (width * ratioMain).toInt(), (height * ratioMain).toInt())
            } else {
                // 后续视图为子视图，使用子比例
                setViewLayoutSize(host.getVideoViews(i), (width * ratioSub).toInt(), (height * ratioSub).toInt())
            }

            // 更新约束布局
            updateConstraints(i)

            // 如果是双屏模式（maxViews == 2），将第二个视图置于最前并通知
            if (i == 1 && maxViews == 2) {
                // In this case view 1 overlaps view 0, so raising it keeps it drawn on top. The
                // host is then sent the model's message carrying that view's id.
                host.getVideoViews(i).bringToFront()
                host.dispatchEventMessage(videoViewModel.getMakeViewToFrontEventMessage(host.getVideoViews(i).viewId))

            }
        }
    }

    /**
     * Dispatches on msg.arg1. arg2 mostly carries a view id, and obj carries a payload whose type
     * is checked with is before casting, so a payload of the wrong type is skipped instead of
     * thrown. Branches that return true report the message as handled; every other branch falls
     * through to return false, even after acting on it.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (msg == null) {
            return false
        }
        // Nullable here because several branches work without a host; those that need it check for
        // null or use !!.
        val host = mView as VideoViewHost?
        when (msg.arg1) {
            1060865 -> {
                // Only ids in 1..videoViewsSize are kept; 0, negatives and larger ids clear the
                // selection to -1. With a positive arg2 the host must be present, since host!!
                // throws otherwise.
                selectViewId = if (msg.arg2 > 0) {
                    if (msg.arg2 <= host!!.videoViewsSize) {
                        msg.arg2
                    } else {
                        -1
                    }
                } else {
                    -1
                }
                AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onChangeSelect = selectViewId = $selectViewId")
            }
            1052679 -> {
                if (msg.obj is PlayerMode) {
                    changeModel(msg.obj as PlayerMode)
                }
            }
            1064961 -> {
                // Unlike the branch above, this one stores arg2 with no range check and forwards
                // it to onVideoViewSelected.
                selectViewId = msg.arg2
                AppLogger.logDebug(TagAndTextUtils.tagOf(this), "this.selectViewId = $selectViewId")
                videoViewCallback?.onVideoViewSelected(selectViewId)
            }
            1060867 -> {
                // Long press and touch are reported as handled; the select branch above is not.
                videoViewCallback?.onLongPress(msg.arg2)
                return true
            }
            1064964 -> {
                videoViewCallback?.onVideoViewTouched(msg.arg2)
                return true
            }
            1064966 -> {
                // Both refresh-icon branches call the same callback with a different flag, but
                // only the false case returns true.
                videoViewCallback?.onRefreshIconSelected(msg.arg2, true)
            }
            1064967 -> {
                videoViewCallback?.onRefreshIconSelected(msg.arg2, false)
                return true
            }
            1064965 -> {
                videoViewCallback?.onVideoViewFocusLost(msg.arg2)
                return true
            }
            1052680 -> {
                // Clears every slot to -1 together with the flag, so setTimestamp returns 1 again
                // until updateAllSyncedState sees all shown views ready. If the views were not
                // synced yet, nothing changes.
                if (allViewsSynced) {
                    allViewsSynced = false
                    // 重置同步状态
                    lock.withLock {
                        for (i in renderTimestamps.indices) {
                            renderTimestamps[i] = -1L
                        }
                    }
                }
            }
            1056771 -> {
                if (msg.obj is ExchangeEvent && playerMode != null) {
                    // Swaps are tried only in multi-view modes. In mode ONE, or with no host or
                    // view list, the message is still reported handled.
                    if (host != null && host.videoViews != null && playerMode != PlayerMode.ONE) {
                        val exchangeEvent = msg.obj as ExchangeEvent
                        val viewId = msg.arg2
                        // layoutModel works out, from the event, the source id, the mode and the
                        // list, which list index to swap with. A negative or out-of-range result
                        // means no swap and is only logged.
                        val recSrc = layoutModel.checkIfNeedExchange(
                            exchangeEvent, viewId, playerMode!!, host.videoViews!!)
                        if (recSrc >= 0 && recSrc < host.videoViews!!.size) {
                            val srcViewId = msg.arg2
                            val targetViewId = host.videoViews!![recSrc].viewId
                            val fromId = msg.arg2
                            // The source id is turned into its list index before the swap with
                            // recSrc. refreshLayout then lays the new order out, and the callback
                            // gets the target id first and the source id second.
                            swapVideoViews(layoutModel.getViewIndexById(fromId, host.videoViews!!),
                                recSrc
                            )
                            refreshLayout()
                            videoViewCallback?.onViewSwapped(targetViewId, srcViewId)
                            return true
                        }
                        // Reached only when no valid swap index came back; the return below still
                        // reports the message as handled.
                        AppLogger.logDebug("VideoViewLayout", "onExchangeVideoView ret = $recSrc")
                    }
                }
                return true
            }
            1060870 -> {
                if (msg.obj is ExchangeEvent && playerMode != null) {
                    // Counterpart of the exchange branch for mode ONE. Instead of swapping, the
                    // event's direction goes to onFling, and a null direction sends nothing.
                    if (host != null && host.videoViews != null && playerMode == PlayerMode.ONE) {
                        val direction = layoutModel.getExchangeEventDirectionType(msg.obj as ExchangeEvent)
                        if (direction != null) {
                            videoViewCallback?.onFling(
                                msg.arg2,
                                direction,
                                (msg.obj as ExchangeEvent).event
                            )
                        }
                    }
                }
                return true
            }
            1060866 -> {
                // performDoubleClick calls back only when the id equals selectViewId, so this
                // branch acts only on a double click of the selected view.
                performDoubleClick(msg.arg2)
            }
            1060868 -> {
                // Passing selectViewId itself always matches the check in performDoubleClick, so
                // this branch reaches onPlayerModeChanged whenever a callback is set.
                performDoubleClick(selectViewId)
            }
            1064962 -> {
                if (msg.obj is CaptureBean) {
                    // Capture results pass straight through with the view id; a payload that is
                    // not a CaptureBean is dropped but still reported handled.
                    videoViewCallback?.onCaptureSuccess(
                        msg.arg2,
                        msg.obj as CaptureBean
                    )
                }
                return true
            }
            1052682 -> {
                // On pause, stop, error or refresh-stop, the view's slot is cleared to -1, so it
                // no longer holds other views back or counts toward the minimum. arg2 is used as a
                // 1-based index and must not exceed the constructor's count.
                val playerStatus = msg.obj as? PlayerStatusBean
                if (msg.arg2 > 0 && playerStatus != null) {
                    val viewId = msg.arg2
                    if (playerStatus.playerStatus == PlayerStatus.PAUSE || playerStatus.playerStatus == PlayerStatus.STOP
                        || playerStatus.playerStatus == PlayerStatus.ERROR
                        || playerStatus.playerStatus == PlayerStatus.STOP_REFRESH
                        ) {
                        lock.withLock {
                            renderTimestamps[viewId - 1] = -1
                        }
                    }
                }
            }
            1064963 -> {
                if (msg.obj is RecorderNotifyBean) {
                    val bean = msg.obj as RecorderNotifyBean
                    val recorderFileBean = bean.recorderFileBean
                    // States 0 and 2 report the same fields through different callbacks, state 1
                    // sends only name and path, and any other state is ignored.
                    when (bean.state) {
                        0 -> {
                            var bitmap: Bitmap?
                            try {
                                // BitmapFactory returns null for a missing or undecodable file,
                                // and the catch also maps a thrown error to null, so the callback
                                // still fires with no thumbnail.
                                bitmap = BitmapFactory.decodeFile(recorderFileBean.getCurFileRealPicName())
                            } catch (e: Exception) {
                                bitmap = null
                            }
                            // The duration is read synchronously from the recorded file inside
                            // this branch; an unreadable file reports 0.
                            videoViewCallback?.onRecordStopped(
                                msg.arg2,
                                recorderFileBean.getCurFileRealName(),
                                recorderFileBean.getCurFileRealPath(),
                                bitmap,
                                getVideoDurationSeconds(recorderFileBean.getCurFileRealPath()).toLong(),
                                recorderFileBean.deviceStartTime,
                                recorderFileBean.deviceEndTime
                            )
                        }
                        1 -> {
                            // Start notifications carry no thumbnail or duration because the file
                            // is still being written at this state.
                            videoViewCallback?.onRecordStarted(msg.arg2,
                                recorderFileBean.getCurFileRealName(),
                                recorderFileBean.getCurFileRealPath()
                            )
                        }
                        2 -> {
                            var bitmap: Bitmap?
                            try {
                                // Same thumbnail and duration handling as state 0; both the decode
                                // and the metadata read run before the callback is made.
                                bitmap = BitmapFactory.decodeFile(recorderFileBean.getCurFileRealPicName())
                            } catch (e: Exception) {
                                bitmap = null
                            }
                            videoViewCallback?.onRecordFileSaved(
                                msg.arg2,
                                recorderFileBean.getCurFileRealName(),
                                recorderFileBean.getCurFileRealPath(),
                                bitmap,
                                getVideoDurationSeconds(recorderFileBean.getCurFileRealPath()).toLong(),
                                recorderFileBean.deviceStartTime,
                                recorderFileBean.deviceEndTime
                            )
                        }
                    }
                }
                return true
            }
            1052712 -> {
                if (msg.obj is FrameNode) {
                    val node = msg.obj as FrameNode
                    AppLogger.logDebug(
                        TagAndTextUtils.tagOf(this),
                        "replyFrameIndex viewId = ${msg.arg2},frameNode = $node"
                    )
                    // Forwards frame index, stream id and key-frame flag from the node, with arg2
                    // as the view id; the branch then falls through to return false.
                    videoViewCallback?.onPlaybackIndexChanged(
                        msg.arg2,
                        node.m_iFrameIndex,
                        node.m_iStreamID,
                        node.m_bkeyFrame)
                }
            }
            1052714 -> {
                if (msg.obj is RenderFrameBean) {
                    // Render frames are forwarded as they arrive, with no sync check applied here.
                    videoViewCallback?.onRenderFrame(msg.arg2, msg.obj as RenderFrameBean)
                }
            }
            1052716 -> {
                // The payload must be a boxed Long; any other type, such as an Int, is ignored.
                if (msg.obj is Long) {
                    val viewId = msg.arg2
                    val frameId = msg.obj as Long
                    videoViewCallback?.onFirstFrameRendered(viewId, frameId)
                }
            }
            1060869 -> {
                if (msg.obj is DragBean) {
                    val viewId = msg.arg2
                    // Drag data goes through unchanged with arg2 as the view id, and the message
                    // is not reported handled.
                    videoViewCallback?.onDrag(viewId,
                        msg.obj as DragBean
                    )

                }
            }
            else -> {}
        }
        return false
    }

    /**
     * Resolves the view id to a list index through getFrameIndex and returns that view's
     * getDecodeInterval(); the result is null when the host is absent.
     */
    override fun getFrameTimestamp(viewId: Int): Long? {
        val host = mView as VideoViewHost?

        return host?.getVideoViews(getFrameIndex(viewId))?.getDecodeInterval()
    }

    /**
     * Returns lastPlayerMode, not the current mode; getLastPlayerMode below returns the current
     * one.
     */
    override fun getPlayerMode(): PlayerMode? {
        return lastPlayerMode
    }

    /**
     * Reports ONE while no mode has been set.
     */
    override fun getLastPlayerMode(): PlayerMode {
        return playerMode ?: PlayerMode.ONE
    }

    /**
     * Returns how many other views are behind this one. It returns 0 in mode ONE or when sync is
     * off, 1 while the views are not all synced, and otherwise the count of other valid slots
     * below this timestamp. It also records the timestamp and tells the host whether this view is
     * more than 1 unit away from the slowest view.
     */
    override fun setTimestamp(viewId: Int, timestamp: Long): Int {
        if (playerMode == PlayerMode.ONE || !enabled) {
            return 0 // 如果是单屏模式或未启用同步，直接返回不需等待
        }

        // 如果尚未全部同步，则更新同步状态后返回
        if (!allViewsSynced) {
            // Returning 1 even when this update sets the flag makes the caller wait once more; the
            // next call then takes the synced path below.
            lock.withLock {
                updateAllSyncedState() // 更新所有视图同步状态
            }
            return 1 // 表示应该等待
        }

        // viewId is 1-based; 0, or a value above count, makes the array store below throw.
        val index = viewId - 1

        // 是否落后过多时间戳
        val validTimestamps = mutableListOf<Long>()
        for (ts in renderTimestamps) {
            if (ts != -1L) validTimestamps.add(ts)
        }

        // minT only feeds the debug log below; with no valid slots it is -1.
        val minT = validTimestamps.minOrNull() ?: -1L

        val timeTs = timestamp / 1000000

        if (timeTs < minT) {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "LowTimeDao,getNeedWaitTime viewId=$viewId, minT = $minT, timeTs = $timeTs, space = ${timeTs - minT}")

        }

        // The store happens only while the flag is still set, so a reset that cleared it is not
        // undone by a late write from this call.
        lock.withLock {
            if (allViewsSynced) {
                renderTimestamps[index] = timestamp / 1_000_000
            }
        }

        // Minimum over the valid slots. It starts at slot 0, takes the first valid value when slot
        // 0 is -1, and stays -1 only when every slot is -1.
        var minTimestamp = renderTimestamps[0]

        for (i in renderTimestamps.indices) {
            if (minTimestamp == -1L && renderTimestamps[i] != -1L) {
                minTimestamp = renderTimestamps[i]
            }
            if (renderTimestamps[i] != -1L) {
                minTimestamp = min(minTimestamp, renderTimestamps[i])
            }
        }

        // Example with slots [5000, 5003, -1, 4998], viewId 2 and timestamp 5_003_000_000: curTs
        // is 5003, index 1 is skipped as this view and -1 is skipped. 5000 and 4998 are below, so
        // 2 is returned. The minimum is 4998 and 5003 - 4998 = 5 > 1, so the host is told this
        // view is out of sync.
        val needWaitTimestamps = mutableListOf<Long>()
        var position = 0
        for (t in renderTimestamps) {
            val curTs = timestamp / 1_000_000
            if (t < curTs && position != index && t != -1L) {
                needWaitTimestamps.add(t)
            }
            position += 1
        }

        // The out-of-sync flag is false when no slot is valid, and a gap of exactly 1 still counts
        // as in sync. The callback's getNoDataHint() text goes along with the flag.
        val host = mView as VideoViewHost?
        host?.notifyPlaybackSyncState(viewId, minTimestamp != -1L && (abs(timestamp / 1000000 - minTimestamp) > 1),
            videoViewCallback?.getNoDataHint() ?: "")

        return needWaitTimestamps.size
    }

    /**
     * Maps a view id to its current list position through layoutModel; the position changes after
     * swaps. Returns -1 when there is no host.
     */
    override fun getFrameIndex(viewId: Int): Int {
        val host = mView as VideoViewHost?
        if (host != null) {
            // videoViews is passed as the host holds it, so the lookup sees any swap already
            // applied.
            return layoutModel.getViewIndexById(viewId, host.videoViews)
        }
        return -1
    }

    override fun getSpeed(viewId: Int): Float? {
        // Resolves the view by id like getFrameTimestamp and returns that view's getPlayerScale(),
        // or null without a host.
        val host = mView as VideoViewHost?

        return host?.getVideoViews(getFrameIndex(viewId))?.getPlayerScale()
    }

    override fun getFrameLength(viewId: Int): Long? {
        // Returns the view's getRenderInterval() after the same id-to-index lookup.
        val host = mView as VideoViewHost?

        return host?.getVideoViews(getFrameIndex(viewId))?.getRenderInterval()
    }

    /**
     * Returns the selected view id (or -1), not a list index.
     */
    override fun getCurrentIndex(): Int {
        return selectViewId
    }

    /**
     * Falls back to 1.0f when the host or view is missing; the value read is the view's
     * getPlaybackSpeed().
     */
    override fun getBrightness(viewId: Int): Float {
        val host = mView as VideoViewHost?

        return host?.getVideoViews(getFrameIndex(viewId))?.getPlaybackSpeed() ?: 1.0f
    }



    /**
     * 注册网络状态监听
     */
    override fun attachContext(context: Context) {
        // The listener wraps this presenter, and it is the object detachContext later removes from
        // the manager's list.
        networkListener = NetworkResumePresenter(this)

        // The manager is shared through getInstance, so its listener list and network callback are
        // common to every presenter that attaches.
        val manager = NetworkStateManager.getInstance(context)
        val listener = networkListener!!

        // 1. 注册监听器（防止重复添加）
        val listeners = manager.listeners
        // The containment check keeps the same listener object from being added to the shared list
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            AppLogger.logDebug("NetworkStateManager", "NetResumeDebug register net listener, size\uff1a" + listeners.size)
        }

        // 2. 确保网络回调已注册
        if (manager.networkCallback == null) {
            manager.networkCallback = NetworkStateCallback(manager, 0)
            // The shared callback is registered once, for networks with internet capability. It
            // stays registered until detachContext removes the last listener.
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            manager.connectivityManager.registerNetworkCallback(request, manager.networkCallback!!)
            AppLogger.logDebug("NetworkStateManager", "NetResumeDebug initNetworkCallback")
        }

        // 3. 立即检查当前网络状态
        val isNetworkAvailable = manager.isNetworkAvailable()

        // 4. 触发初始回调
        listener.onNetworkStateChanged(isNetworkAvailable)
        manager.available = isNetworkAvailable
    }

    /**
     * 注销网络状态监听
     */
    override fun detachContext(context: Context) {
        networkListener?.let {
            val manager = NetworkStateManager.getInstance(context)
            val listeners = manager.listeners
            // remove reports whether the listener was in the list, so a second removal does not
            // log.
            if (listeners.remove(it)) {
                AppLogger.logDebug("NetworkStateManager", "NetResumeDebug unregister net listener, size\uff1a" + listeners.size)
            }
            // 没有监听器时注销网络回调
            if (listeners.isEmpty()) {
                // With no listeners left, pending handler work is dropped and the callback is
                // unregistered and set to null, so the next attachContext registers a fresh one.
                manager.handler.removeCallbacksAndMessages(null)
                val callback = manager.networkCallback
                if (callback != null) {
                    manager.connectivityManager.unregisterNetworkCallback(callback)
                    manager.networkCallback = null
                    AppLogger.logDebug("NetworkStateManager", "NetResumeDebug All listeners canceled, logout network callback")
                }
            }
            // Clearing the field makes a repeated detachContext do nothing.
            networkListener = null
        }
    }

    /**
     * 设置视图尺寸比例，根据当前模式动态调整布局
     *
     * @param width 宽度
     * @param height 高度
     */
    override fun setSize(width: Int, height: Int) {
        // Only a real change re-lays the views out; passing the same size twice does nothing. The
        // new values are stored before refreshLayout, so every ratio uses them.
        if (this.width != width || this.height != height) {
            AppLogger.logDebug(
                TagAndTextUtils.tagOf(this),
                "setDimensionRatio width = $width, height = $height",
            )
            this.width = width
            this.height = height
            // 刷新当前布局模式
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "refreshCurrentModel mode = $playerMode")
            refreshLayout()
        }
    }

    override fun setMuted(enabled: Boolean) {
        // Stores the flag that setTimestamp checks; false turns waiting off.
        this.enabled = enabled
    }

    override fun setListener(l: PlayerCallback?) {
        // Replaces any earlier callback; passing null stops all forwarding from handleMessage.
        videoViewCallback = l
    }

    /**
     * 将 maxViews 及之后的视图缩为 1x1
     */
    override fun setIndex(maxViews: Int) {
        // The views stay in the host and are only made 1x1. mView must be non-null, since !!
        // throws here.
        val host = mView!! as VideoViewHost
        for (i in maxViews until host.videoViewsSize) {
            host.getVideoViews(i)?.let { videoView ->
                setViewLayoutSize(videoView, 1, 1)
            }
        }
    }

    override fun setPlayerMode(mode: PlayerMode) {
        // Goes through the same path as the mode message in handleMessage, including the same-type
        // check.
        changeModel(mode)
    }

    /**
     * 变更视图模式
     */
    private fun changeModel(mode: PlayerMode?) {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "changeModel mode = $mode,isDoubleClick=false")
        // Re-selecting a multi-view mode with the same type is ignored. ONE always goes through,
        // and so does the first mode while playerMode is still null.
        if (mode != PlayerMode.ONE && playerMode != null) {
            if (mode?.type == playerMode?.type) {
                return
            }
        }
        // Moving to ONE from another mode puts the selected view at list index 0 before the
        // re-layout, so that view is the one shown. With no selection the list order stays as it
        // is.
        if (playerMode != null && mode == PlayerMode.ONE && selectViewId != -1) {
            val host = mView!! as VideoViewHost
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "changeWindowOrder srcIndexInt = " + layoutModel.getViewIndexById(selectViewId, host.videoViews) + " targetIndex = 0")
            swapVideoViews(layoutModel.getViewIndexById(selectViewId, host.videoViews), 0)

        }
        // Cleared so that layoutWithScale takes its normal path for the new mode.
        lastPlayerMode = null
        // isChanged is taken before the assignment, so the callback fires only on a real change.
        // Switching from ONE to ONE re-lays the views out but sends nothing.
        val isChanged = this.playerMode != mode
        this.playerMode = mode
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "performChangeModel mode = $mode,isDoubleClick=false")
        refreshLayout()
        if (isChanged) {
            videoViewCallback?.setPlayerMode(playerMode!!)
        }
    }

    /**
     * Swaps two entries of the host's view list in place. An index outside the list, such as -1
     * from an unknown id, leaves the list as it is, and any exception is swallowed. Callers follow
     * the swap with refreshLayout.
     */
    private fun swapVideoViews(srcIndexInt: Int, targetIndex: Int) {
        try {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "changeWindowOrder srcIndexInt = $srcIndexInt targetIndex = $targetIndex")
            val host = mView!! as VideoViewHost
            val views = host.videoViews!!
            val size = views.size

            // Both indices must fall in 0 until size; otherwise the swap is skipped without
            // notice.
            if (srcIndexInt in 0..<size && targetIndex >= 0 && targetIndex < size) {
                val temp = views[srcIndexInt]
                views[srcIndexInt] = views[targetIndex]
                views[targetIndex] = temp
            }
        } catch (e: Exception) {
            // 交换失败时忽略
        }


    }

    /**
     * 更新约束规则，动态调整每个视图的位置
     */
    private fun updateConstraints(
        index: Int) {
        // Each call clones the whole content layout, connects only the view at index and applies
        // the set back, so other views keep their constraints. A case may link to neighbours
        // before or after index, so every index a case names must exist in the host.
        val targetMode = playerMode
        val host = mView as VideoViewHost?
        when (targetMode) {
            // Connecting all four edges to the parent centres the view in the content area.
            PlayerMode.ONE -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        connect(view.getVideoViews(index).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        connect(view.getVideoViews(index).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(view.getVideoViews(index).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        connect(view.getVideoViews(index).id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())
                    }
                }
            }

            // View 0 is centred, while view 1 is pinned only at top and end, so it sits in the
            // top-right corner over view 0.
            PlayerMode.TWO -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index) {
                            0 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                            }
                            1 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())

                    }
                }
            }

            // 2x2 grid. View 0 is top-left and links to views 1 and 2, view 2 sits below view 0,
            // and each odd index sits right of the view before it, matching its top and bottom.
            PlayerMode.FOUR -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        // Parity picks the column: even indices start at the parent's start edge,
                        // and odd ones end at the parent's end edge.
                        when (index % 2 == 0) {
                            true -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                when (index) {
                                    0 -> {
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.BOTTOM, view.getVideoViews(index + 2).id, ConstraintSet.TOP)
                                    }
                                    2 -> {
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.TOP, view.getVideoViews(index - 2).id, ConstraintSet.BOTTOM)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.END, view.getVideoViews(index - 2).id, ConstraintSet.END)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                                    }
                                }
                            }
                            false -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())

                    }
                }
            }

            // View 0 at two-thirds size top-left, views 1 and 2 stacked to its right, and views 3
            // to 5 in a bottom row. With a 900x600 base, view 0 is 600x400 and the rest are
            // 300x200; views 1 and 2 fill the 400 px beside view 0, and the bottom row fills the
            // last 200.
            PlayerMode.SIX -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index) {
                            0 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                            }
                            1 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index + 1).id, ConstraintSet.TOP)
                            }
                            // View 2 sits below view 1 in the same column and is bottom-aligned
                            // with view 0, which closes the right column at view 0's height.
                            2 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 2).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.START)
                            }
                            // View 3 starts under view 0's start edge and anchors the bottom row,
                            // which views 4 and 5 chain after.
                            3 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 3).id, ConstraintSet.START)
                            }
                            else -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                if (index == 4) {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                } else if (index == 5) {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                }
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())
                    }
                }
            }

            // View 0 at three-quarters size top-left, views 1 to 3 in a column to its right, and
            // views 4 to 7 in a bottom row. With an 800x600 base, view 0 is 600x450 and the others
            // are 200x150, so three of them match view 0's height and four span the width.
            PlayerMode.EIGHT -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index) {
                            0 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            }
                            1 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index + 1).id, ConstraintSet.TOP)
                            }
                            2, 3 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.START)
                                // View 2 chains down to view 3, and view 3 is bottom-aligned with
                                // view 0 to close the column.
                                if (index == 2) {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.BOTTOM, view.getVideoViews(index + 1).id, ConstraintSet.TOP)
                                } else {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.BOTTOM, view.getVideoViews(index - 3).id, ConstraintSet.BOTTOM)
                                }
                            }
                            // View 4 starts the bottom row under view 0 and holds it to the
                            // parent's bottom edge.
                            4 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 4).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 4).id, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                            }
                            else -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                // Views 5 and 6 chain to the next view, and any later index ends
                                // at the parent's edge.
                                if (index != 5 && index != 6) {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                } else {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                }
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())

                    }
                }
            }

            // 3x3 grid. index % 3 picks the column, and index - 3 or + 3 picks the row above or
            // below. The first column anchors each row, the middle column chains both sides, and
            // the last column ends at the parent. With a 900x600 base, each cell is 300x200.
            PlayerMode.NINE -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index % 3) {
                            0 -> {
                                // View 0 fixes the top-left corner, and the chains to views 1 and
                                // 3 tie the first row and column to it.
                                if (index == 0) {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.BOTTOM, view.getVideoViews(index + 3).id, ConstraintSet.TOP)
                                } else {
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.TOP, view.getVideoViews(index - 3).id, ConstraintSet.BOTTOM)
                                    connect(view.getVideoViews(index).id,
                                        ConstraintSet.END, view.getVideoViews(index - 3).id, ConstraintSet.END)
                                    // View 3 links down to view 6, and view 6 holds the grid to
                                    // the parent's bottom edge.
                                    if (index == 3) {
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.BOTTOM, view.getVideoViews(index + 3).id, ConstraintSet.TOP)
                                    } else if (index == 6) {
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                                    }
                                }
                            }
                            1 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                            }
                            2 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())
                    }
                }
            }

            // View 0 at half size centred, with a ring of quarter-size views: 1 to 4 across the
            // top, 9 to 12 across the bottom, 5 and 7 down the left, and 6 and 8 down the right.
            // With a 1000x800 base, view 0 is 500x400 and the others are 250x200, so two side
            // views fill view 0's height. Index 13 and above match no case and get no constraints.
            PlayerMode.THIRTEEN -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index) {
                            0 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.START
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.TOP
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.END,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.END
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM
                                )
                            }
                            // Views 1 and 9 start the top and bottom rows at the parent's start
                            // edge; only the top or bottom edge differs between them.
                            1,9 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.START
                                )
                                if (index == 1) {
                                    connect(view.getVideoViews( index).id,
                                        ConstraintSet.TOP,
                                        ConstraintSet.PARENT_ID,
                                        ConstraintSet.TOP
                                    )
                                } else {
                                    connect(view.getVideoViews( index).id,
                                        ConstraintSet.BOTTOM,
                                        ConstraintSet.PARENT_ID,
                                        ConstraintSet.BOTTOM
                                    )
                                }
                            }
                            // Row members after the first chain from their left neighbour, and
                            // views 4 and 12 end each row at the parent's edge.
                            2, 3, 4,10,11,12 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP,
                                    view.getVideoViews( index - 1).id,
                                    ConstraintSet.TOP
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM,
                                    view.getVideoViews( index - 1).id,
                                    ConstraintSet.BOTTOM
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    view.getVideoViews( index - 1).id,
                                    ConstraintSet.END
                                )
                                if (index == 4 || index == 12) {
                                    connect(view.getVideoViews( index).id,
                                        ConstraintSet.END,
                                        ConstraintSet.PARENT_ID,
                                        ConstraintSet.END
                                    )
                                } else {
                                    connect(view.getVideoViews( index).id,
                                        ConstraintSet.END,
                                        view.getVideoViews(index + 1).id,
                                        ConstraintSet.START
                                    )
                                }
                            }
                            // View 5 sits under view 1 at the left edge and chains down to view 7.
                            5 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP,
                                    view.getVideoViews(index - 4).id,
                                    ConstraintSet.BOTTOM
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.END,
                                    view.getVideoViews(index - 4).id,
                                    ConstraintSet.END
                                )
                                connect(
                                    view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.START
                                )
                                connect(
                                    view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM,
                                    view.getVideoViews(index + 2).id,
                                    ConstraintSet.TOP
                                )
                            }
                            // Views 6 and 8 start at view 0's right edge and copy the vertical
                            // place of views 5 and 7 before them.
                            6,8 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP,
                                    view.getVideoViews( index - 1).id,
                                    ConstraintSet.TOP
                                )
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.END,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.END
                                )
                                connect(
                                    view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    view.getVideoViews( 0).id,
                                    ConstraintSet.END
                                )
                                connect(
                                    view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM,
                                    view.getVideoViews( index - 1).id,
                                    ConstraintSet.BOTTOM
                                )
                            }
                            // View 7 sits under view 5 and chains down to view 9, which closes the
                            // left column against the bottom row.
                            7 -> {
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.TOP,
                                    view.getVideoViews( index - 2).id,
                                    ConstraintSet.BOTTOM
                                )
                                connect(view.getVideoViews(index).id,
                                    ConstraintSet.END,
                                    view.getVideoViews( index - 2).id,
                                    ConstraintSet.END
                                )
                                connect(
                                    view.getVideoViews( index).id,
                                    ConstraintSet.START,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.START
                                )
                                connect(
                                    view.getVideoViews(index).id,
                                    ConstraintSet.BOTTOM,
                                    view.getVideoViews(index + 2).id,
                                    ConstraintSet.TOP
                                )
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())

                    }
                }
            }

            // 4x4 grid using index % 4 for the column. The first column anchors each row to the
            // parent's start edge and to the rows above and below, and the last column ends at the
            // parent's edge. With a 1000x800 base, each cell is 250x200.
            PlayerMode.SIXTEEN -> {
                host?.let { view ->
                    ConstraintSet().apply {
                        clone(view.getContentConstraintLayout())
                        when (index % 4) {
                            0 -> {
                                when (index) {
                                    0 -> {
                                        connect(view.getVideoViews( index).id,
                                            ConstraintSet.START,
                                            ConstraintSet.PARENT_ID,
                                            ConstraintSet.START
                                        )
                                        connect(view.getVideoViews( index).id,
                                            ConstraintSet.TOP,
                                            ConstraintSet.PARENT_ID,
                                            ConstraintSet.TOP
                                        )
                                        connect(view.getVideoViews( index).id,
                                            ConstraintSet.END,
                                            view.getVideoViews( index + 1).id,
                                            ConstraintSet.START
                                        )
                                        connect(view.getVideoViews( index).id,
                                            ConstraintSet.BOTTOM,
                                            view.getVideoViews( index + 4).id,
                                            ConstraintSet.TOP
                                        )
                                    }

                                    else -> {
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.START,
                                            ConstraintSet.PARENT_ID,
                                            ConstraintSet.START
                                        )
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.TOP,
                                            view.getVideoViews(index - 4).id,
                                            ConstraintSet.BOTTOM
                                        )
                                        connect(view.getVideoViews(index).id,
                                            ConstraintSet.END,
                                            view.getVideoViews(index - 4).id,
                                            ConstraintSet.END
                                        )
                                        // View 12 starts the bottom row, so it is held to the
                                        // parent's bottom edge instead of to a row below.
                                        if (index == 12) {
                                            connect(view.getVideoViews( index).id,
                                                ConstraintSet.BOTTOM,
                                                ConstraintSet.PARENT_ID,
                                                ConstraintSet.BOTTOM
                                            )
                                        } else {
                                            connect(view.getVideoViews( index).id,
                                                ConstraintSet.BOTTOM,
                                                view.getVideoViews(index + 4).id,
                                                ConstraintSet.TOP
                                            )
                                        }
                                    }
                                }
                            }
                            // Middle columns chain from the left neighbour, match its top and
                            // bottom, and end at the next view.
                            1,2 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.END, view.getVideoViews(index + 1).id, ConstraintSet.START)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                            }
                            3 -> {
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.START, view.getVideoViews(index - 1).id, ConstraintSet.END)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.TOP, view.getVideoViews(index - 1).id, ConstraintSet.TOP)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                connect(view.getVideoViews( index).id,
                                    ConstraintSet.BOTTOM, view.getVideoViews(index - 1).id, ConstraintSet.BOTTOM)
                            }
                        }
                    }.also {
                        it.applyTo(view.getContentConstraintLayout())
                    }

                }
            }

            else -> {
            }
        }
    }

    /**
     * 刷新当前布局
     * - 根据当前模式设置初始缩放
     */
    private fun refreshLayout() {
        // Each mode picks either one uniform scale (layoutWithScale) or a main and a sub ratio
        // (layoutViewsWithRatios), passing the mode's type as the number of views to place. A null
        // mode changes nothing.
        when (playerMode) {
            PlayerMode.ONE -> layoutWithScale(1f, PlayerMode.ONE.type)
            PlayerMode.TWO -> layoutViewsWithRatios(1f, 0.4f, PlayerMode.TWO.type)
            PlayerMode.FOUR -> layoutWithScale(0.5f, PlayerMode.FOUR.type)
            PlayerMode.SIX -> layoutViewsWithRatios(0.6666667f, 0.33333334f, PlayerMode.SIX.type)
            PlayerMode.EIGHT -> layoutViewsWithRatios(0.75f, 0.25f, PlayerMode.EIGHT.type)
            PlayerMode.NINE -> layoutWithScale(0.33333334f, PlayerMode.NINE.type)
            PlayerMode.THIRTEEN -> layoutViewsWithRatios(0.5f, 0.25f, PlayerMode.THIRTEEN.type)
            PlayerMode.SIXTEEN -> layoutWithScale(0.25f, PlayerMode.SIXTEEN.type)
            else -> {}
        }
    }

    private fun performDoubleClick(doubleClickViewId: Int) {
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "performVideoViewDoubleClick doubleClickViewId = $doubleClickViewId," +
                    "selectViewId=$selectViewId,mCurMode = $playerMode," +
                    " lastMode = $lastPlayerMode"
        )

            // Only a double click on the selected view reports onPlayerModeChanged with the
            // current mode; playerMode!! throws if no mode has been set yet.
            if (doubleClickViewId == selectViewId) {
                videoViewCallback?.onPlayerModeChanged(playerMode!!, doubleClickViewId)
            }

    }

    /**
     * 更新所有视图是否已经同步完成的状态
     */
    private fun updateAllSyncedState() {

        // Runs only under the lock from setTimestamp, which serialises it with the timestamp
        // stores.
        val host = mView as VideoViewHost?
        val videoViewsList = host?.videoViews
        // Counts the views among the first playerMode.type list entries (1 when there is no mode)
        // whose sync result is true; views past that count are ignored.
        val playBackFinishCount = videoViewsList?.filterIndexed { index, frame ->
            frame.getPlaybackSyncResultState() == true && index < (playerMode?.type ?: 1)
        }?.size ?: 0

        // The views count as synced only when that count equals the type exactly. With no host or
        // list the count is 0, so the flag stays false.
        allViewsSynced = playBackFinishCount == (playerMode?.type ?: 1)

    }

    /**
     * 设置视图比例布局
     *
     * @param ratio 比例因子
     * @param count 布局数量
     */
    private fun layoutWithScale(ratio: Float, count: Int) {
        val host = mView as VideoViewHost?
        host?.let {
            // frameIndex is the selected view's list position, or -1 with no selection.
            val frameIndex = getFrameIndex(selectViewId)
            // This branch sizes only the selected view to the ratio and shrinks every other view
            // to 1x1.
            if (lastPlayerMode != null && playerMode == PlayerMode.ONE) {
                for (i in 0 until host.videoViewsSize) {
                    if (i != frameIndex) {
                        host.getVideoViews(i)?.let { videoView ->
                            setViewLayoutSize(videoView, 1, 1)
                        }
                    }
                }
                setViewLayoutSize(
                    host.getVideoViews(frameIndex),
                    (width * ratio).toInt(),
                    (ratio * height).toInt()
                )
                // Only the selected view's constraints are refreshed here; the shrunken views keep
                // the params setViewLayoutSize gave them.
                updateConstraints(frameIndex)
            } else {
                // Normal path: views past count are shrunk first, then the first count views each
                // get ratio times the base size. With ratio 0.25 and a 1000x800 base, each of
                // these views is 250x200.
                setIndex(count)
                for (i in 0 until count) {
                    setViewLayoutSize(
                        host.getVideoViews(i),
                        (width * ratio).toInt(),
                        (height * ratio).toInt()
                    )
                    updateConstraints(i)
                }
            }
        }

    }

}
