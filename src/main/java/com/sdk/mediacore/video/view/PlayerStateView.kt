/*
 * A status overlay for a video player: it inflates the state layout and shows or hides pause,
 * refresh and add icons, a loading spinner, an error tip, a recording timer, audio, talk and cloud
 * badges, and a playback-sync banner. The init block builds a PlayerStatePresenter around this
 * view; the presenter drives it through the StatusViewHost methods. Messages arriving here go to
 * the presenter, outgoing ones go to a parent EventDispatcher, and dispatchEventMessage relays to
 * children. Many updates go through postRun, so they apply later on the UI thread.
 * curPlaybackSyncState, the animator and the pending add-icon runnable hold state between calls.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import callbacks.Callback
import android.animation.ObjectAnimator
import android.os.Message
import app.util.TagAndTextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import binding.PlayerStateBinding
import com.sdk.mediacore.R
import com.sdk.mediacore.proxy.MediaPlayerLayout
import com.sdk.mediacore.video.presenter.PlayerStatePresenter
import com.sdk.mediacore.widget.LoadingView
import androidx.core.content.ContextCompat as ColorCompat
import event.EventDispatcher
import logging2.AppLogger
import player.view.BasePresenter
import player.view.StatusViewHost
import java.util.Locale
import kotlin.math.abs

class PlayerStateView(context: Context) : MediaPlayerLayout(context), StatusViewHost {

    /**
     * Has no initializer, so the init block must assign it before anything reads it; every later
     * use goes through a null check.
     */
    private var mPresenter: BasePresenter?

    private lateinit var mBinding: PlayerStateBinding

    /**
     * Whether the sync banner is currently shown. It changes only inside posted blocks, so
     * notifyPlaybackSyncState compares against the last block that has run. Two calls with true
     * before the first post runs will each post a show.
     */
    private var curPlaybackSyncState = false

    /**
     * Milliseconds that showAddView and initView wait before the add icon may appear.
     */
    private val ivAddViewShowDelayTime = 800L
    /**
     * Checks the presenter when it runs, not when it is posted. If playback is not stopped by
     * then, it does nothing and is not scheduled again.
     */
    private val ivAddViewShow = Runnable {
        if (mPresenter != null && mPresenter!!.isStopped) {
            if (mBinding.ivAdd.visibility != VISIBLE)
                mBinding.ivAdd.visibility = VISIBLE
        }
    }

    /**
     * The presenter is created first so that it exists before initView schedules the delayed
     * add-icon check that reads it.
     */
    init {
        mPresenter = PlayerStatePresenter(this)
        initView(context)
        initData()
        initListener()
    }

    private fun initData() {}

    private fun initListener() {}

    /**
     * Inflates with no parent and attachToRoot false, so the root's size comes only from the
     * addView call below. Each child must exist. The three guidelines are only checked for
     * presence and are not kept.
     */
    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_media_video_state, null, false)
        // Every child is required; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val clPlayStatus = requireChild<ConstraintLayout>(R.id.cl_play_status)
        val clPlaybackSync = requireChild<ConstraintLayout>(R.id.cl_playback_sync)
        val clRecordTime = requireChild<ConstraintLayout>(R.id.cl_record_time)
        requireChild<Guideline>(R.id.guideline)
        requireChild<Guideline>(R.id.guideline1)
        requireChild<Guideline>(R.id.guideline2)
        val ivAdd = requireChild<AppCompatImageView>(R.id.iv_add)
        val ivAudio = requireChild<AppCompatImageView>(R.id.iv_audio)
        val ivCloud = requireChild<AppCompatImageView>(R.id.iv_cloud)
        val ivPause = requireChild<AppCompatImageView>(R.id.iv_pause)
        val ivRecord = requireChild<AppCompatImageView>(R.id.iv_record)
        val ivRecordTime = requireChild<AppCompatImageView>(R.id.iv_record_time)
        val ivRefresh = requireChild<AppCompatImageView>(R.id.iv_refresh)
        val ivTalk = requireChild<AppCompatImageView>(R.id.iv_talk)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        val pv = requireChild<LoadingView>(R.id.pv)
        val tvLeftBottomLabel = requireChild<AppCompatTextView>(R.id.tv_left_bottom_label)
        val tvRecordTime = requireChild<AppCompatTextView>(R.id.tv_record_time)
        val tvSyncPlaybackTip = requireChild<AppCompatTextView>(R.id.tv_sync_playback_tip)
        val tvTip = requireChild<AppCompatTextView>(R.id.tv_tip)
        // Arguments are passed by position, so their order has to follow the binding constructor's
        // parameter order.
        mBinding = PlayerStateBinding(
            root, clPlayStatus, clPlaybackSync, clRecordTime, ivAdd, ivAudio, ivCloud,
            ivPause, ivRecord, ivRecordTime, ivRefresh, ivTalk, pv, tvLeftBottomLabel,
            tvRecordTime, tvSyncPlaybackTip, tvTip
        )
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Removing first means at most one delayed show is pending. showAddView follows the same
        // pattern.
        mBinding.ivAdd.removeCallbacks(ivAddViewShow)
        mBinding.ivAdd.postDelayed(ivAddViewShow, ivAddViewShowDelayTime)
    }

    /**
     * Incoming messages are handled only by the presenter; with no presenter they are dropped.
     */
    override fun onInterceptEventMessage(message: Message) {
        mPresenter?.handleMessage(message)
    }

    /**
     * Reaches only direct children that implement EventDispatcher; deeper descendants are not
     * visited.
     */
    override fun dispatchEventMessage(message: Message) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is EventDispatcher) {
                child.onInterceptEventMessage(message)
            }
        }
    }

    /**
     * Logs every layout pass, but resizes the presenter's buttons only when this view's bounds
     * changed.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        AppLogger.logDebug(
            TagAndTextUtils.tagOf(this),
            "PlayerStateViewOnLayout changed=$changed,measuredWidth = $measuredWidth,measuredHeight=$measuredHeight,id=${getParentViewId()}"
        )
        if (changed) {
            mPresenter?.updateButtonsSize(measuredWidth, measuredHeight)
        }
    }

    /**
     * The text is replaced even when needShow is false, so a hidden tip still holds the latest
     * message for a later showErrMsgView().
     */
    override fun showErrMsgView(errMsg: String, needShow: Boolean) {
        mBinding.tvTip.text = errMsg
        if (needShow) {
            showErrMsgView()
        } else {
            hiddenErrMsgView()
        }
    }

    /**
     * Converts the dimension resource to whole pixels and gives record, audio and talk the same
     * square size. Reassigning layoutParams makes the icons lay out again; the other icons keep
     * their sizes.
     */
    override fun setIconSize(sizeId: Int) {
        val iconSize = resources.getDimensionPixelOffset(sizeId)
        val recordLayoutParams = mBinding.ivRecord.layoutParams as ConstraintLayout.LayoutParams
        var audioLayoutParams = mBinding.ivAudio.layoutParams as ConstraintLayout.LayoutParams
        var talkLayoutParams = mBinding.ivTalk.layoutParams as ConstraintLayout.LayoutParams
        recordLayoutParams.width = iconSize
        recordLayoutParams.height = iconSize
        audioLayoutParams.width = iconSize
        audioLayoutParams.height = iconSize
        talkLayoutParams.width = iconSize
        talkLayoutParams.height = iconSize
        mBinding.ivRecord.layoutParams = recordLayoutParams
        mBinding.ivAudio.layoutParams = audioLayoutParams
        mBinding.ivTalk.layoutParams = talkLayoutParams
    }

    override fun setPauseImage2Middle() {
        mBinding.ivPause.setImageResource(R.drawable.icon_camera_pause_middle)
    }

    override fun setPauseImage2Big() {
        mBinding.ivPause.setImageResource(R.drawable.icon_camera_pause_big)
    }

    override fun setRefreshImage2Middle() {
        mBinding.ivRefresh.setImageResource(R.drawable.icon_camera_refresh_middle)
    }

    override fun setRefreshImage2Big() {
        mBinding.ivRefresh.setImageResource(R.drawable.icon_camera_refresh_big)
    }

    override fun setAddImage2Middle() {
        mBinding.ivAdd.setImageResource(R.drawable.icon_camera_add_middle)
    }

    override fun setAddImage2Big() {
        mBinding.ivAdd.setImageResource(R.drawable.icon_camera_add_big)
    }

    override fun getContextView(): View = this

    /**
     * The three icons get only end and bottom margins, while the label gets the margin on all four
     * sides.
     */
    override fun setMarginSize(sizeId: Int) {
        val margin = resources.getDimensionPixelOffset(sizeId)
        val recordLayoutParams = mBinding.ivRecord.layoutParams as ConstraintLayout.LayoutParams
        var audioLayoutParams = mBinding.ivAudio.layoutParams as ConstraintLayout.LayoutParams
        var talkLayoutParams = mBinding.ivTalk.layoutParams as ConstraintLayout.LayoutParams
        val leftLabelLayoutParams =
            mBinding.tvLeftBottomLabel.layoutParams as ConstraintLayout.LayoutParams
        recordLayoutParams.marginEnd = margin
        recordLayoutParams.bottomMargin = margin
        audioLayoutParams.marginEnd = margin
        audioLayoutParams.bottomMargin = margin
        talkLayoutParams.marginEnd = margin
        talkLayoutParams.bottomMargin = margin
        leftLabelLayoutParams.setMargins(margin, margin, margin, margin)
        mBinding.ivRecord.layoutParams = recordLayoutParams
        mBinding.ivAudio.layoutParams = audioLayoutParams
        mBinding.ivTalk.layoutParams = talkLayoutParams
        mBinding.tvLeftBottomLabel.layoutParams = leftLabelLayoutParams
    }

    /**
     * getDimension already returns pixels for the current density, so the size is applied in
     * COMPLEX_UNIT_PX to avoid scaling it a second time.
     */
    override fun setTipsViewTextSize(textSizeId: Int) {
        val dimensionPixelSize = resources.getDimension(textSizeId)
        mBinding.tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
        mBinding.tvSyncPlaybackTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
    }

    override fun setLeftBottomLabelTextSize(textSizeId: Int) {
        val dimensionPixelSize = resources.getDimension(textSizeId)
        mBinding.tvLeftBottomLabel.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize
        )
    }

    /**
     * Returns 0 when the view is detached or its parent is not a PlayerVideoView; the value is
     * used in log lines.
     */
    override fun getParentViewId(): Int {
        val parentView = parent
        return if (parentView != null && parentView is PlayerVideoView) {
            parentView.viewId
        } else 0
    }

    override fun showPauseIcon() {
        mBinding.ivPause.visibility = VISIBLE
    }

    /**
     * INVISIBLE keeps the pause icon's space, so nearby views do not move when it hides.
     */
    override fun hiddenPauseIcon() {
        mBinding.ivPause.visibility = INVISIBLE
    }

    /**
     * Builds the blink animation once. The alpha keyframes 1, 1, 0.3 sit at 0, 500 and 1000 ms; a
     * null interpolator means linear. So alpha stays 1 for the first 500 ms, is 0.65 at 750 ms,
     * reaches 0.3 at 1000 ms and jumps back to 1 on repeat. Calling start again restarts the
     * cycle.
     */
    override fun showRecordingIcon() {
        mBinding.clRecordTime.visibility = VISIBLE

        if (animator == null) {
            animator = ObjectAnimator.ofFloat(
                mBinding.ivRecordTime, "alpha", 1f, 1f, 0.3f
            )
            animator?.run {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = null
            }
        }
        animator?.start()
    }

    /**
     * Dropping the animator makes the next showRecordingIcon build a new one.
     */
    override fun hiddenRecordingIcon() {
        animator?.cancel()
        animator = null
        mBinding.clRecordTime.visibility = GONE
    }

    override fun showAudioOpeningIcon() {
        mBinding.ivAudio.visibility = VISIBLE
    }

    override fun hiddenAudioOpeningIcon() {
        mBinding.ivAudio.visibility = GONE
    }

    /**
     * The first log runs on the caller's thread. The label text is set only when the posted block
     * runs, so reading it right after this call still gives the old text.
     */
    override fun showLeftBottomLabel(text: String) {
        AppLogger.logDebug(TagAndTextUtils.tagOf(this), "setLeftBottomLabel playerId = ${getParentViewId()} text = $text")
        postRun {
            AppLogger.logDebug(
                TagAndTextUtils.tagOf(this@PlayerStateView),
                "setLeftBottomLabel playerId = ${getParentViewId()}  text = $text postRun"
            )
            mBinding.tvLeftBottomLabel.text = text
        }
    }

    override fun getStateRootView(): View = mBinding.root

    /**
     * Posts work only on a change from the current state. Repeated calls with the same flag do
     * nothing, so a new tip sent while the banner is shown is not applied.
     */
    override fun notifyPlaybackSyncState(syncPlaybackState: Boolean, tip: String) {
        if (syncPlaybackState) {
            if (!curPlaybackSyncState) {
                postRun { showPlaybackSyncState(tip) }
            }
        } else {
            if (curPlaybackSyncState) {
                postRun { cancelPlaybackSyncState() }
            }
        }
    }

    /**
     * The add icon, refresh icon and tip are shown together in one posted block; hiddenStateView
     * removes them with GONE.
     */
    override fun showStateView() {
        postRun {
            mBinding.ivAdd.visibility = VISIBLE
            mBinding.ivRefresh.visibility = VISIBLE
            mBinding.tvTip.visibility = VISIBLE
        }
    }

    override fun hiddenStateView() {
        postRun {
            mBinding.ivAdd.visibility = GONE
            mBinding.ivRefresh.visibility = GONE
            mBinding.tvTip.visibility = GONE
        }
    }

    override fun transBgColor() {
        val colorInt = ColorCompat.getColor(context, R.color.player_color_bg_loading)
        mBinding.clPlayStatus.setBackgroundColor(colorInt)
    }

    override fun noTransBgColor() {
        val colorInt = ColorCompat.getColor(context, R.color.playback_play_no_data)
        mBinding.clPlayStatus.setBackgroundColor(colorInt)
    }

    /**
     * Hiding uses INVISIBLE, so the spinner keeps its space in the layout.
     */
    override fun showProgressView() {
        if (mBinding.pv.visibility != View.VISIBLE) {
            mBinding.pv.visibility = View.VISIBLE
        }
    }

    override fun hiddenProgressView() {
        if (mBinding.pv.visibility == View.VISIBLE) {
            mBinding.pv.visibility = View.INVISIBLE
        }
    }

    override fun showSelf() {
        mBinding.clPlayStatus.visibility = View.VISIBLE
    }

    override fun hiddenSelf() {
        mBinding.clPlayStatus.visibility = View.INVISIBLE
    }

    override fun showTalkOpeningIcon() {
        mBinding.ivTalk.visibility = View.VISIBLE
    }

    override fun hiddenTalkOpeningIcon() {
        mBinding.ivTalk.visibility = View.GONE
    }

    override fun checkParentIsDispatchEventInterface(): Boolean {
        return parent != null && parent is EventDispatcher
    }

    /**
     * Only the direct parent is tried; if it is not an EventDispatcher, the message is dropped.
     */
    override fun sendEventMessage(message: Message) {
        val parent = parent
        if (parent != null && parent is EventDispatcher) {
            parent.onInterceptEventMessage(message)
        }
    }

    /**
     * Toggles the bottom-left label, not tvTip.
     */
    override fun setTipsViewTextVisable(show: Boolean) {
        mBinding.tvLeftBottomLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * With the time text shown, the badge gets 6 dp horizontal and 2 dp vertical padding; without
     * it, the padding is 4 dp on every side. The values are truncated to whole pixels.
     */
    override fun setRecorderViewTextVisable(show: Boolean) {
        mBinding.tvRecordTime.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            val a6 = resources.getDimension(R.dimen.player_margin_6dp).toInt()
            val a2 = resources.getDimension(R.dimen.player_margin_2dp).toInt()
            mBinding.clRecordTime.setPadding(a6, a2, a6, a2)
        } else {
            val a6 = resources.getDimension(R.dimen.player_margin_4dp).toInt()
            val a4 = resources.getDimension(R.dimen.player_margin_4dp).toInt()
            mBinding.clRecordTime.setPadding(a6, a4, a6, a4)
        }
    }

    override fun showRefreshView() {
        mBinding.ivRefresh.visibility = View.VISIBLE
    }

    override fun hiddenRefreshView() {
        mBinding.ivRefresh.visibility = View.GONE
    }

    /**
     * Example: 3723500 ms becomes 3723 s, so hour 1, minute 123/60 = 2, second 3, giving
     * "01:02:03". A negative offset gives negative parts, and abs prints the same text. %02d is a
     * minimum width, so 100 hours or more prints three digits. Locale.US keeps the digits ASCII.
     */
    override fun refreshRecorderTime(timeOffset: Long) {
        val newTime = timeOffset / 1000
        val hour = newTime / 3600
        val minute = newTime % 3600 / 60
        val second = newTime % 60
        mBinding.tvRecordTime.text = String.format(
            Locale.US, "%02d:%02d:%02d",
            abs(hour), abs(minute), abs(second)
        )
    }

    /**
     * Turning the spinner on sets its animating flag and asks for a redraw 200 ms later, but only
     * if it was not already animating. Turning it off only clears the flag.
     */
    override fun updateLoadingState(showLoading: Boolean) {
        if (showLoading) {
            if (!mBinding.pv.animating) {
                mBinding.pv.postInvalidateDelayed(200)
                mBinding.pv.animating = true
            }
        } else {
            mBinding.pv.animating = false
        }
    }

    /**
     * The radius is written into the spinner's size before init and the redraw request, so the
     * redraw uses the new value.
     */
    override fun updateLoadingRadius(radius: Int) {
        mBinding.pv.let {
            it.size = radius
            it.init()
            it.postInvalidate()
        }
    }

    /**
     * Uses screen coordinates, which match MotionEvent.rawX and rawY as compared in onActionDown.
     */
    private fun getViewWindowLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /**
     * Hit-tests pause, then add, then refresh against screen locations and raw event coordinates,
     * with edges inclusive. The first hit wins and returns true. INVISIBLE and GONE icons are
     * skipped. Returns false when nothing is hit.
     */
    fun onActionDown(event: MotionEvent): Boolean {
        if (mBinding.ivPause.visibility == View.VISIBLE) {
            val location = getViewWindowLocation(mBinding.ivPause)
            AppLogger.logInfo(
                "TAG",
                "ivPause location = ${location[0]}, ${location[1]}; event.x:${event.x}， event.y:${event.y}，event.rawX:${event.rawX}， event.rawY:${event.rawY},mBinding.ivPause.width=${mBinding.ivPause.width}, mBinding.ivPause.height = ${mBinding.ivPause.height}"
            )
            // Example: pause at screen (100, 200) with width 48 and height 48 is hit for rawX 100
            // to 148 and rawY 200 to 248.
            if (location[0] <= event.rawX &&
                event.rawX <= location[0] + mBinding.ivPause.width &&
                location[1] <= event.rawY &&
                event.rawY <= location[1] + mBinding.ivPause.height
            ) {
                AppLogger.logInfo("TAG", "onclick ivPause")
                // The touch counts as handled even when there is no presenter to receive the
                // click.
                mPresenter?.onPauseIconClick()
                return true
            }
        }

        if (mBinding.ivAdd.visibility == View.VISIBLE) {
            val location = getViewWindowLocation(mBinding.ivAdd)
            AppLogger.logInfo(
                "TAG",
                "ivAdd location = ${location[0]}, ${location[1]}; event.x:${event.x}， event.y:${event.y}，event.rawX:${event.rawX}， event.rawY:${event.rawY},mBinding.ivAdd.width=${mBinding.ivAdd.width}, mBinding.ivAdd.height = ${mBinding.ivAdd.height}"
            )
            if (location[0] <= event.rawX &&
                event.rawX <= location[0] + mBinding.ivAdd.width &&
                location[1] <= event.rawY &&
                event.rawY <= location[1] + mBinding.ivAdd.height
            ) {
                AppLogger.logInfo("TAG", "onclick ivAdd")
                mPresenter?.onAddIconClick()
                return true
            }
        }

        if (mBinding.ivRefresh.visibility == View.VISIBLE) {
            val location = getViewWindowLocation(mBinding.ivRefresh)
            AppLogger.logInfo(
                "TAG",
                "ivRefresh location = ${location[0]}, ${location[1]}; event.x:${event.x}， event.y:${event.y}，event.rawX:${event.rawX}， event.rawY:${event.rawY},mBinding.ivRefresh.width=${mBinding.ivRefresh.width}, mBinding.ivRefresh.height = ${mBinding.ivRefresh.height}"
            )
            if (location[0] <= event.rawX &&
                event.rawX <= location[0] + mBinding.ivRefresh.width &&
                location[1] <= event.rawY &&
                event.rawY <= location[1] + mBinding.ivRefresh.height
            ) {
                AppLogger.logInfo("TAG", "onclick ivRefresh")
                mPresenter?.onRefreshIconClick()
                return true
            }
        }

        return false
    }

    /**
     * With false, the add icon fills its ConstraintLayout parent, so its hit area in onActionDown
     * covers that whole area.
     */
    fun changeAddViewSize(isEmptyVideoViewEnable: Boolean) {
        val layoutParams = mBinding.ivAdd.layoutParams as ConstraintLayout.LayoutParams
        if (isEmptyVideoViewEnable) {
            layoutParams.width = LayoutParams.WRAP_CONTENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.MATCH_PARENT
        }
        mBinding.ivAdd.layoutParams = layoutParams
    }

    /**
     * Runs only from a posted block, which keeps the flag in step with the banner's visibility.
     */
    private fun cancelPlaybackSyncState() {
        mBinding.clPlaybackSync.visibility = GONE
        curPlaybackSyncState = false
    }

    /**
     * The tip text is set even outside multi mode. There it is INVISIBLE, so the banner keeps the
     * same layout in both modes.
     */
    private fun showPlaybackSyncState(tip: String) {
        mBinding.clPlaybackSync.visibility = VISIBLE

        if (mPresenter != null && mPresenter!!.isMultiMode()) {
            mBinding.tvSyncPlaybackTip.visibility = VISIBLE
        } else {
            mBinding.tvSyncPlaybackTip.visibility = INVISIBLE
        }

        mBinding.tvSyncPlaybackTip.text = tip
        curPlaybackSyncState = true
    }

    override fun showOrHiddenCloudView(show: Boolean) {
        mBinding.ivCloud.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Restarts the 800 ms wait. Repeated calls keep pushing the show later, and it still happens
     * only if the presenter reports stopped when the wait ends.
     */
    override fun showAddView() {
        mBinding.ivAdd.removeCallbacks(ivAddViewShow)
        mBinding.ivAdd.postDelayed(ivAddViewShow, ivAddViewShowDelayTime)
    }

    /**
     * Also cancels any pending delayed show, so an icon hidden here cannot reappear from an
     * earlier showAddView.
     */
    override fun hiddenAddView() {
        mBinding.ivAdd.removeCallbacks(ivAddViewShow)
        if (mBinding.ivAdd.visibility == VISIBLE) {
            mBinding.ivAdd.visibility = INVISIBLE
        }
    }

    override fun showErrMsgView() {
        mBinding.tvTip.visibility = VISIBLE
    }

    override fun hiddenErrMsgView() {
        mBinding.tvTip.visibility = GONE
    }

    /**
     * Property initializers run in declaration order, so this assignment runs after the init
     * block. A value set here during init would be reset to null.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Truncates the dimension to whole pixels, as setIconSize and setMarginSize do.
     */
    override fun getDimensionPixelOffset(size: Int): Int {
        return resources.getDimensionPixelOffset(size)
    }

    /**
     * The block's result is ignored. View.post lets this be called from any thread, and the block
     * runs on the UI thread after messages already queued.
     */
    override fun postRun(block: () -> Any?) {
        post { block.invoke() }
    }

    companion object {
        /** The body of a block posted by postRun (DispatchRunnable's mode 0). */
        @JvmStatic
        fun runPostedBlock(action: Callback) {
            action.invoke()
        }
    }
}
