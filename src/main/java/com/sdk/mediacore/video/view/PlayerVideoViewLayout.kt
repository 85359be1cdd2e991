/*
 * Builds a container that creates maxSize PlayerVideoView tiles up front and keeps them in
 * videoViews in the same order they are added as children. A PlayerVideoViewLayoutPresenter, held
 * through the PlayerSettings alias, keeps the mode, the selected index, the size and per-player
 * values; most public methods forward to it and return a fallback when it is null. Tiles ask this
 * layout for wait times by their view id, and onInterceptEventMessage hands messages to the
 * presenter. After onDestroy the presenter and all tiles are gone, and queries only return their
 * defaults.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import android.os.Message
import app.util.TagAndTextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as o_2
import com.sdk.mediacore.R
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.proxy.MediaPlayerLayout
import com.sdk.mediacore.video.presenter.PlayerVideoViewLayoutPresenter
import callbacks.Callback
import player.view.PlayerSettings as PlayerVideoViewLayoutInteractor
import player.view.VideoViewHost
import event.EventDispatcher
import extensions.runSafely
import logging2.AppLogger
import player.control.PlayerCallback

class PlayerVideoViewLayout(context: Context, private val maxSize: Int) : MediaPlayerLayout(context), VideoViewHost, View.OnClickListener {
    private val TAG = "PlayerVideoViewLayout"
    /**
     * Index i holds the tile whose view id is i + 1 (masked to 8 bits); lookups by id scan this
     * list.
     */
    private var videoViews: MutableList<PlayerVideoView> = mutableListOf()
    private var mPresenter: PlayerVideoViewLayoutInteractor? = null

    init {
        // Created first because initData and initListener call the presenter and would do nothing
        // if it were still null.
        mPresenter = PlayerVideoViewLayoutPresenter(this, maxSize)
        // 初始化View
        initView(context)
        // 初始化Data
        initData()
        // 初始化事件监听
        initListener(context)
    }

    fun getMaxSize(): Int {
        return maxSize
    }

    fun getLastMode(): PlayerMode? {
        // getLastMode reads getPlayerMode while getMode reads getLastPlayerMode; getLastMode gives
        // null without a presenter.
        return mPresenter?.getPlayerMode()
    }

    /**
     * 获取播放模式
     */
    fun getMode(): PlayerMode? {
        // Falls back to PlayerMode.ONE when there is no presenter.
        return if (mPresenter != null) mPresenter!!.getLastPlayerMode() else PlayerMode.ONE
    }

    fun getNeedWaitTime(timeTs: Long, viewId: Int): Int? {
        // The presenter takes the view id first; a null result is turned into 0 by
        // PlayerVideoView.
        return mPresenter?.setTimestamp(viewId, timeTs)
    }

    fun getPlayerIndexByViewId(viewId: Int): Int {
        return mPresenter?.getFrameIndex(viewId) ?: -1
    }

    fun getPlayerScale(playerId: Int): Float {
        if (mPresenter != null) {
            // Two fallbacks tell the cases apart: -2f when the presenter has no value for
            // playerId, -1f when there is no presenter.
            return mPresenter!!.getSpeed(playerId) ?: -2f
        }
        return -1f
    }

    fun getPlayerSyncState(playerId: Int): Boolean {
        // Unknown ids report false rather than throwing.
        return videoViews.find { view ->
            view.getViewId() == playerId
        }?.getPlaybackSyncState() ?: false
    }

    /**
     * 获取全部播放View
     */
    override fun getVideoViews(): MutableList<PlayerVideoView> {
        return videoViews
    }
    /**
     * 按位置获取播放View
     */
    override fun getVideoViews(index: Int): PlayerVideoView {
        // Throws for an index outside 0 until size; getPlayerViewIdByIndex is the bounds-checked
        // lookup.
        return videoViews[index]
    }

    override fun getVideoViewsSize(): Int {
        return videoViews.size
    }

    override fun notifyPlaybackSyncState(viewId: Int, syncPlaybackState: Boolean, tip: String) {
        videoViews.find { view ->
            view.getViewId() == viewId
        }?.notifyPlaybackSyncState(syncPlaybackState, tip)
    }
    /**
     * 初始化数据
     */
    private fun initData() {
        // Starts with index 0 selected in single-view mode.
        mPresenter?.setIndex(0)
        mPresenter?.setPlayerMode(PlayerMode.ONE)
    }

    /**
     * 初始化事件监听
     */
    private fun initListener(context: Context) {
        setOnClickListener(this)
        // The application context is passed so the presenter does not hold this view's context.
        mPresenter?.attachContext(context.applicationContext)
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context) {
        // Resets the list, so tiles from any earlier call are no longer tracked.
        videoViews = mutableListOf()
        layoutParams = o_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(context.resources.getColor(R.color.playback_play_no_data, resources.newTheme()))
        for (i in 0 until maxSize) {
            val layout = PlayerVideoView(context).apply {
                // Ids are (i + 1) masked to the low 8 bits: maxSize 4 gives 1 to 4, and the 256th
                // tile would get 0.
                id = i + 1 and 0x000000FF
                videoViews.add(this)
                this@PlayerVideoViewLayout.addView(this)
            }
        }
    }

    /**
     * PlayerInterface
     *
     */
    override fun checkParentIsDispatchEventInterface(): Boolean {
        // Always false, whatever the parent is.
        return false
    }

    override fun dispatchEventMessage(message: Message?) {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is EventDispatcher) {
                childAt.onInterceptEventMessage(message)
            }
        }
    }

    override fun getContentConstraintLayout(): ConstraintLayout {
        return this@PlayerVideoViewLayout
    }

    override fun getContextView(): View {
        return this@PlayerVideoViewLayout
    }

    fun getDecodeInterval(playerId: Int): Long? {
        return mPresenter?.getFrameTimestamp(playerId)
    }

    fun getRenderInterval(playerId: Int): Long? {
        return mPresenter?.getFrameLength(playerId)
    }

    fun getSelectedPlayerViewId(): Int {
        return mPresenter?.getCurrentIndex() ?: -1
    }

    fun getPlayerViewIdByIndex(index: Int): Int {
        // Returns -1 instead of throwing for an out-of-range index.
        if (index < 0 || index >= videoViews.size) return -1
        return videoViews.get(index).getViewId()
    }

    fun getSpeed(playerId: Int): Float {
        // Speed is read from the presenter's getBrightness, with 1f when there is no presenter.
        return mPresenter?.getBrightness(playerId) ?: 1f
    }

    override fun onClick(v: View?) {
    }

    fun onDestroy() {
        // Detaches first, while the presenter is still set; after nulling it every forwarding
        // method returns its fallback.
        mPresenter?.detachContext(getContext())
        mPresenter = null
        removeAllViews()
        videoViews.clear()
        removeCallbacks(null)
    }

    override fun onInterceptEventMessage(message: Message?) {
        mPresenter?.handleEventMessage(message)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onLayout1 changed = ${changed}, measuredWidth = ${measuredWidth},measuredHeight=${measuredHeight}")
        if (changed) {
            // Posted so the presenter gets the new size after this layout pass ends, and only when
            // bounds changed.
            post { mPresenter?.setSize(measuredWidth, measuredHeight) }
        }
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "onLayout2 changed = ${changed}, measuredWidth = ${measuredWidth},measuredHeight=${measuredHeight}")
    }

    override fun postRun(block: () -> Any?) {
        runSafely(this, block)
    }

    override fun sendEventMessage(message: Message?) {
        if (parent != null && parent is EventDispatcher) {
            val eventDispatcher = parent as EventDispatcher
            eventDispatcher.onInterceptEventMessage(message)
        }
    }

    fun setPlaybackSyncEnable(playbackSyncEnable: Boolean) {
        // Passes the sync flag to the presenter's setMuted.
        mPresenter?.setMuted(playbackSyncEnable)
    }

    fun setPlayerCallbackInterface(mediaPlayerCallbackInterface: PlayerCallback?) {
        mPresenter?.setListener(mediaPlayerCallbackInterface)
    }

    fun updateLayoutParams(width: Int, height: Int) {
        // Replaces the params with new ConstraintLayout ones of the given size, dropping any
        // constraints or margins set before.
        layoutParams = o_2(width, height)
    }
}
