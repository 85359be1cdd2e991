/*
 * Draws event lines on a video overlay, showing only those whose time window contains the current
 * frame time while the player is playing or paused. handleMessage receives the frame timestamp,
 * player status, the full set of lines, window selection and player mode. All of these except mode
 * are applied only when arg2 matches the host's parentViewId. getPoints and the paint getters read
 * that state, and each paint getter caches the paint it takes from PlayerBorderViewModel on its
 * first call.
 */
package com.sdk.mediacore.video.presenter

import android.graphics.Paint
import android.os.Message
import com.sdk.mediacore.bean.EventLineDrawingModel
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.RenderFrameBean
import com.sdk.mediacore.video.model.PlayerBorderViewModel
import logging2.AppLogger
import player.view.OverlayHost
import player.view.PaintOverlay
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * LinePresenter数据管理层（用于管理线实体对象）
 *
 */
class LinePresenter(mView: OverlayHost) : PaintOverlay(mView) {
    /**
     * Replaced as a whole whenever a line-set message arrives, and iterated by getPoints.
     */
    private val eventLines = ConcurrentLinkedQueue<EventLineDrawingModel>()
    private var selected = false
    private var playerMode: PlayerMode? = null
    private var selectLinePaint: Paint? = null
    private var normalLinePaint: Paint? = null
    private var areaPaint: Paint? = null

    // 当前渲染帧的时间戳
    private var currentTime: Long? = 0L
    private val borderViewModel = PlayerBorderViewModel()

    private var playerStatus = PlayerStatus.STOP

    /**
     * Created from borderViewModel on the first call and reused after that; the stroke and text
     * paints are cached the same way.
     */
    override fun getFillPaint(): Paint = areaPaint ?: borderViewModel.areaPaint.also {
        areaPaint = it
    }

    override fun getStrokePaint(): Paint =
        normalLinePaint ?: borderViewModel.normalLinePaint.also {
            normalLinePaint = it
        }

    /**
     * startTime and endTime are multiplied by 1000 to reach currentTime's scale, and both bounds
     * are inclusive. With timeStamp 5,000,000, currentTime is 5000, so a line spanning 3..7
     * (3000..7000) is kept and one ending at 4 is dropped. The last filter ignores the item, so
     * the result is empty in any other player status.
     */
    override fun getPoints(): ArrayList<EventLineDrawingModel> {
        return ArrayList(eventLines.filter {
            it.startTime * 1000L <= (currentTime ?: 0L)
        }.filter {
            it.endTime * 1000L >= (currentTime ?: 0L)
        }.filter {
            playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.PAUSE
        })
    }

    override fun getTextPaint(): Paint =
        selectLinePaint ?: borderViewModel.selectLinePaint.also { selectLinePaint = it }

    /**
     * True for every mode other than PlayerMode.ONE, including while no mode message has arrived
     * and the mode is null.
     */
    override fun isSelected(): Boolean = playerMode != PlayerMode.ONE

    /**
     * Reports the window-selection flag set by the selection message, not the mode check above.
     */
    override fun isEnabled(): Boolean = selected

    override fun handleMessage(message: Message?): Boolean {
        when (message?.arg1) {
            // 视频时间戳
            1052714 -> {
                val host = view as OverlayHost?
                if (host != null && message.arg2 == host.parentViewId) {
                    // Dividing by 1000 puts the stored time on the scale that getPoints compares
                    // against; the cast assumes obj is a RenderFrameBean.
                    currentTime = (message.obj as RenderFrameBean).timeStamp / 1000
                    host.invalidateView()
                }
            }

            // 播放状态
            1052682 -> {
                val host = view as OverlayHost?
                if (host != null && message.arg2 == host.parentViewId) {
                    val obj = message.obj
                    // A non-PlayerStatusBean obj leaves the old status in place, but the refresh
                    // check below still runs.
                    if (obj is PlayerStatusBean) {
                        playerStatus = obj.playerStatus
                    }
                    // 非播放、暂停状态下手动刷新界面
                    if (playerStatus != PlayerStatus.PLAYING && playerStatus != PlayerStatus.PAUSE) {
                        host.invalidateView()
                    }
                }
            }

            // 线对象
            1052722 -> {
                val host = view as OverlayHost?
                if (host != null && message.arg2 == host.parentViewId && message.obj is MutableList<*>) {
                    // The incoming list replaces all current lines. Each element is cast, so one
                    // that is not an EventLineDrawingModel throws partway through the copy, after
                    // the clear has already run.
                    eventLines.clear()
                    (message.obj as MutableList<*>).forEach { eventLines.add(it as EventLineDrawingModel) }
                    eventLines.forEach { item ->
                        AppLogger.logDebug(app.util.TagAndTextUtils.tagOf(this),
                            "onRulerLines , item = $item")
                        // Accepts only 9-character values that contain a '#' somewhere, the shape
                        // of #AARRGGBB. Anything else, such as #FF0000, is overwritten in place
                        // with the default #FFFF0000.
                        if (item.argb.length != 9 || !item.argb.contains("#")) {
                            AppLogger.logDebug(app.util.TagAndTextUtils.tagOf(this),
                                "argb value is invalidate, will be used default color #FFFF0000")
                            item.argb = "#FFFF0000"
                        }
                    }
                }
            }

            // 选中视频窗口
            1060865 -> {
                val host = view as OverlayHost?
                val modify = host != null && message.arg2 == host.parentViewId
                // A selection message for any other view clears this flag, so isEnabled becomes
                // false here.
                selected = modify
                if (modify) {
                    AppLogger.logDebug(app.util.TagAndTextUtils.tagOf(this),
                        "onVideoViewSelected Border onChangeSelect viewId = ${host?.parentViewId!!}, message.obj = ${message.obj}")
                    val obj = message.obj
                    // The selection event is sent when obj is null or true; a false obj keeps the
                    // window selected without sending it.
                    if ((null == obj || obj is Boolean && obj) && host != null) {
                        host.sendEventMessage(borderViewModel.getVideoViewSelectedEventMessage(host.parentViewId))
                    }
                }
                // Runs for every selection message, including those for other views, so a window
                // that was just deselected is updated too.
                host?.updateView()
            }

            // 播放器模式
            1052679 -> {
                // Unlike the other branches, the mode is taken without checking arg2, and a
                // non-PlayerMode obj leaves it unchanged.
                if (message.obj is PlayerMode) {
                    playerMode = message.obj as PlayerMode
                }
            }
        }
        return false
    }
}
