/*
 * Hosts one video tile as a ConstraintLayout: a PlayerSurfaceView at the bottom of the drawing
 * order, a zoom label, and rect, state and border overlays stacked above it. Touches and long
 * presses go to a PlayerVideoViewPresenter held as a TouchHandler, which calls back through the
 * ScaleViewHost overrides here to move the surface and to update, show or hide the zoom label.
 * Event messages travel up to an EventDispatcher parent through sendEventMessage and down to
 * EventDispatcher children through dispatchEventMessage. Timing and status queries go to the
 * surface view, and wait times come from an enclosing PlayerVideoViewLayout.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as c_2
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as o_2
import com.sdk.mediacore.R
import com.sdk.mediacore.proxy.MediaPlayerLayout
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.video.presenter.PlayerVideoViewPresenter
import callbacks.Callback
import androidx.core.content.ContextCompat as ColorCompat
import player.view.ScaleViewHost
import player.view.TouchHandler
import event.EventDispatcher
import extensions.runSafely
import logging2.AppLogger

class PlayerVideoView(context: Context) : MediaPlayerLayout(context), ScaleViewHost, View.OnClickListener, View.OnLongClickListener {

    private var playerStateView: PlayerStateView? = null
    private var playerRectView: PlayerRectView? = null
    private var playerBorderView: PlayerBorderView? = null
    private var scaleView: AppCompatTextView? = null
    private var surfaceView: PlayerSurfaceView? = null
    /**
     * Set when the state overlay consumes an ACTION_DOWN; while true, every later event of that
     * gesture is swallowed, and only the next ACTION_DOWN clears it.
     */
    private var waitDown = false
    /**
     * Last wait time fetched by getNeedWaitTime; any non-zero value makes getPlaybackSyncState
     * report true, and it stays 0 until a PlayerVideoViewLayout parent supplies one.
     */
    private var needWait: Int? = 0
    /**
     * Kept as one instance so autoShowScaleView and onViewDestroy can cancel exactly the hide that
     * is pending on scaleView.
     */
    private var autoHiddenScaleViewRunnable = Runnable { hiddenScaleView() }
    private var mPresenter: TouchHandler? = null

    init {
        mPresenter = PlayerVideoViewPresenter(this)
        // 初始化View
        initView(context)
        // 初始化Data
        initData()
        // 初始化事件监听
        initListener()
    }

    /**
     * 是否选中
     */
    fun isVideoViewSelected(): Boolean {
        // Delegates to the border overlay; false while that overlay does not exist.
        return playerBorderView?.isVideoViewSelected() ?: false
    }

    /**
     * 显示缩放比例，延时后自动隐藏
     */
    override fun autoShowScaleView() {
        showScaleView()
        // Removing the pending hide before posting again restarts the 500 ms timer, so a stream of
        // zoom updates keeps the label visible until 500 ms after the last one.
        scaleView?.removeCallbacks(autoHiddenScaleViewRunnable)
        scaleView?.postDelayed(autoHiddenScaleViewRunnable, 500)
    }

    override fun unFloatView() {
        // Clears the offsets that floatView accumulates, so one call undoes any number of
        // floatView calls.
        translationX = 0F
        translationY = 0F
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    /**
     * 初始化事件监听
     */
    private fun initListener() {
        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context) {
        setBackgroundColor(context.resources.getColor(R.color.playback_play_no_data, resources.newTheme()))
        // Every overlay fills the parent; o_2 and c_2 are both aliases of
        // ConstraintLayout.LayoutParams.
        playerStateView = PlayerStateView(context).apply { layoutParams = o_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.apply {
            id = R.id.player_videoView_stateView
        }
        playerBorderView = PlayerBorderView(context).apply { layoutParams = o_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.apply {
            id = R.id.player_videoView_borderView
            visibility = View.VISIBLE
        }
        playerRectView = PlayerRectView(context).apply { layoutParams = o_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.apply {
            id = R.id.player_videoView_rectView
            visibility = View.VISIBLE
        }
        surfaceView = PlayerSurfaceView(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.apply {
            visibility = View.VISIBLE
            id = R.id.player_videoView_sufaceview
        }
        scaleView = AppCompatTextView(context)
        val paddingSize16 = resources.getDimensionPixelOffset(R.dimen.player_margin_16dp)
        val paddingSize20 = resources.getDimensionPixelOffset(R.dimen.player_margin_20dp)
        val paddingSize3 = resources.getDimensionPixelOffset(R.dimen.player_margin_3dp)
        scaleView?.layoutParams = c_2(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = paddingSize20
        }
        scaleView?.setBackgroundResource(R.drawable.player_shape_round)
        scaleView?.setPadding(paddingSize16, paddingSize3, paddingSize16, paddingSize3)
        scaleView?.setTextColor(ColorCompat.getColor(context, R.color.player_color_scale_text))
        scaleView?.textSize = 14f
        // Starts invisible rather than gone, so it keeps its measured place and appears only
        // through showScaleView.
        scaleView?.visibility = View.INVISIBLE
        scaleView?.id = R.id.player_videoView_scaleView

        // Children added later draw on top: the surface is lowest, then the zoom label, then the
        // rect, state and border overlays.
        addView(surfaceView)
        addView(scaleView)
        addView(playerRectView)
        addView(playerStateView)
        addView(playerBorderView)

        layoutScaleView()
    }

    private fun layoutScaleView() {
        // Runs after every addView so the cloned set includes all children; the !! relies on
        // initView having already assigned scaleView.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(scaleView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        // Connecting both TOP and BOTTOM to the parent centres the label vertically while START
        // pins it to the parent's start edge.
        constraintSet.connect(scaleView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(scaleView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
    }

    override fun checkParentIsDispatchEventInterface(): Boolean {
        return parent != null && parent is EventDispatcher
    }

    override fun dispatchEventMessage(message: Message?) {
        // Forwards the message to every child that is an EventDispatcher; other children such as
        // the zoom label are skipped.
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is EventDispatcher) {
                childAt.onInterceptEventMessage(message)
            }
        }
    }

    override fun floatView() {
        // Offsets add up across calls: three calls move the view 30 px right and 30 px down until
        // unFloatView resets them.
        translationY += 10f
        translationX += 10f
    }

    override fun getAnchorY(): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // 屏幕像素转换为dp
        return ((location[1] + height / 2) / getContext().resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun getContextView(): View {
        return this@PlayerVideoView
    }

    fun getDecodeInterval(): Long? {
        return surfaceView?.getDecodeInterval()
    }

    fun getPlayerStatus2(): PlayerStatus? {
        return surfaceView?.getPlayerStatus2()
    }

    fun getNeedWaitTime(timeTs: Long): Int? {
        var waitTime: Int? = 0
        // Only a PlayerVideoViewLayout parent is asked; any other parent returns 0 and leaves
        // needWait unchanged.
        if (parent != null && parent is PlayerVideoViewLayout) {
            val parent1 = parent as PlayerVideoViewLayout
            // A null answer from the parent becomes 0, so needWait is never set to null here.
            waitTime = parent1.getNeedWaitTime(timeTs, getViewId()) ?: 0
            needWait = waitTime
        }
        return waitTime
    }


    fun getPlaybackSpeed(): Float {
        // Reads the presenter's scale; 1f without a presenter, which notifyPlaybackSyncState
        // treats as normal speed.
        return mPresenter?.getScale() ?: 1f
    }

    fun getPlaybackSyncResultState(): Boolean? {
        return mPresenter?.isDragging()
    }

    fun getPlaybackSyncState(): Boolean {
        // True whenever the last fetched wait time is non-zero.
        return (needWait ?: 0) != 0
    }

    fun getPlayerScale(): Float? {
        // Returns the presenter's angle; null without a presenter.
        return mPresenter?.getAngle()
    }

    fun getRenderInterval(): Long? {
        return surfaceView?.getRenderInterval()
    }

    override fun getViewContext(): Context {
        return getContext()
    }

    override fun getViewHeight(): Int {
        return height
    }

    override fun getViewId(): Int {
        return id
    }

    override fun getViewWidth(): Int {
        return width
    }

    override fun hiddenScaleView() {
        scaleView?.visibility = View.INVISIBLE
    }

    fun networkResumeRefreshChannelStatus() {
        mPresenter?.reset()
    }

    fun networkStatusDisable() {
        mPresenter?.cancelAutoRefresh()
    }

    fun notifyPlaybackSyncState(syncPlaybackState: Boolean, tip: String) {
        // At any speed other than exactly 1f the overlay is always told sync is off, whatever
        // syncPlaybackState says.
        if (getPlaybackSpeed() == 1f) {
            playerStateView?.notifyPlaybackSyncState(syncPlaybackState, tip)
        } else {
            playerStateView?.notifyPlaybackSyncState(false, tip)
        }
    }

    override fun onClick(v: View?) {
        if (v == this) {

        }
    }

    override fun onInterceptEventMessage(message: Message?) {
        // With no presenter this yields Unit and the message is dropped.
        return mPresenter?.handleEventMessage(message) ?: Unit
    }

    override fun onLongClick(v: View?): Boolean {
        if (v == this) {
            mPresenter?.onVideoViewLongClick()
        }
        // Always returns true, consuming the long press even when v is not this view.
        return true
    }

    fun onParentPause() {

    }

    fun onParentResume() {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A new gesture starts clean: waitDown from the previous gesture is cleared first.
        if (event.action == MotionEvent.ACTION_DOWN) {
            waitDown = false
        }
        AppLogger.logInfo("TAG", "VideoView onTouch event.action = ${event.action}")
        if (event.action == MotionEvent.ACTION_DOWN) {
            playerStateView?.let {
                // If the state overlay handles the down, this gesture stops here and never reaches
                // the presenter or the click listeners.
                if (it.onActionDown(event)) {
                    waitDown = true
                    return true
                }
            }
        }
        if (waitDown) {
            AppLogger.logDebug("TAG", "VideoView onTouch but wait next action down")
            return true
        }
        // The presenter sees every event, move handling first, then down handling.
        mPresenter?.onTouchMove(event)
        mPresenter?.onTouchDown(event)
        // Calling super lets the click and long-click listeners set in initListener see the
        // gesture.
        return super.onTouchEvent(event)
    }


    override fun onViewDestroy() {
        // Cancels a pending hide so it does not run on a destroyed view.
        scaleView?.removeCallbacks(autoHiddenScaleViewRunnable)
    }

    override fun onViewLevelToBack() {
        surfaceView?.onViewLevelToBack()
    }

    override fun onViewLevelToFront() {
        surfaceView?.onViewLevelToFront()
    }

    override fun postRun(block: () -> Any?) {
        runSafely(this, block)
    }

    override fun requestSurfaceRender() {
        surfaceView?.requestSurfaceRender()
    }

    override fun sendEventMessage(message: Message?) {
        // Messages go up only when the parent is an EventDispatcher; otherwise they are dropped.
        if (parent != null && parent is EventDispatcher) {
            val parent1 = parent as EventDispatcher?
            parent1?.onInterceptEventMessage(message)
        }
    }

    fun showClosePlayerDialog() {
    }

    override fun showScaleView() {
        scaleView?.visibility = View.VISIBLE
    }

    override fun surfaceMove(mScale: Float, transX: Float, transY: Float, isNeedDraw: Boolean) {
        // Label shows one decimal and an X, for example 1.5 becomes "1.5X".
        scaleView?.text = String.format("%.1fX", mScale)
        surfaceView?.surfaceMove(mScale, transX, transY, isNeedDraw)
    }

    override fun surfaceMove(mScale: Float) {
        scaleView?.text = String.format("%.1fX", mScale)
        surfaceView?.surfaceMove(mScale)
    }

    override fun translateMatrix(transX: Float, transY: Float) {
        surfaceView?.translateMatrix(transX, transY)
    }
}
