/*
 * Holds the overlay state of one player view and turns bus messages into view updates.
 * handleMessage switches on arg1, and most branches act only when arg2 equals the view's
 * parentViewId, so messages for other players are skipped. Mode messages resize text, icons and
 * the loading spinner. Status messages update playerStatus, errMsg and showPauseIcon, then post a
 * ViewStateChangeCallback built from those fields. Icon clicks send a switch-window event, then a
 * click event built by stateViewModel.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import callbacks.Callback
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.R
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.video.model.PlayerStateViewModel
import logging2.AppLogger
import player.view.BasePresenter
import player.view.StatusViewHost
import kotlin.jvm.internal.Ref

/**
 * 视频状态view的控制类
 */
class PlayerStatePresenter(mView: StatusViewHost) : BasePresenter(mView) {

    /**
     * Builds the add, pause and refresh click event messages sent to the view.
     */
    val stateViewModel = PlayerStateViewModel()

    var playerMode: PlayerMode? = null

    /**
     * Kept across messages so that every posted state refresh reuses the latest loading flag.
     */
    var isLoadingVisible = false
    var playerStatus = PlayerStatus.STOP
    var errMsg = ""
    var showPauseIcon = true
    var enableSyncEvent = true
    /**
     * Set only by video key frames and cleared only by the 1052681 branch; nothing in this class
     * reads it.
     */
    var keyFrameReceived = false

    /**
     * Delay, in milliseconds, before the state root view is invalidated after a button resize.
     */
    val refreshDelayMs = 300L

    /**
     * Returns false on every path, including a null message.
     */
    override fun handleMessage(msg: Message?): Boolean {
        msg ?: return false
        when (msg.arg1) {
            // No arg2 check here, so every presenter that gets this message applies the mode.
            1052679 -> {
                if (msg.obj is PlayerMode) {
                    playerMode = msg.obj as PlayerMode
                    // With the fallback of 70, the spinner radius becomes 70 in ONE, 56 in FOUR,
                    // 35 in SIX or NINE, and 42 otherwise, using integer division.
                    val minValue = (view?.getDimensionPixelOffset(R.dimen.player_icon_size) ?: 70)
                    when (playerMode) {
                        PlayerMode.ONE -> {
                            view?.setRecorderViewTextVisable(true)
                            view?.notifyPlaybackSyncState(false, "")
                            view?.setTipsViewTextVisable(false)
                            view?.setTipsViewTextSize(R.dimen.player_tips_size_20)
                            view?.setLeftBottomLabelTextSize(R.dimen.player_tips_size_14)
                            view?.setIconSize(R.dimen.player_icon_size)
                            view?.setMarginSize(R.dimen.player_margin_10dp)
                            view?.updateLoadingRadius(minValue)
                            // The error view is re-checked on each mode change so that an error
                            // stays visible across layout switches.
                            if (playerStatus == PlayerStatus.ERROR) {
                                view?.showErrMsgView()
                            } else {
                                view?.hiddenErrMsgView()
                            }
                        }
                        PlayerMode.FOUR -> {
                            view?.setRecorderViewTextVisable(false)
                            view?.setTipsViewTextVisable(true)
                            view?.setTipsViewTextSize(R.dimen.player_tips_size_12)
                            view?.setLeftBottomLabelTextSize(R.dimen.player_tips_size_10)
                            view?.setIconSize(R.dimen.player_icon_size_small)
                            view?.setMarginSize(R.dimen.player_margin_5dp)
                            view?.updateLoadingRadius(minValue * 4 / 5)
                            if (playerStatus == PlayerStatus.ERROR) {
                                view?.showErrMsgView()
                            } else {
                                view?.hiddenErrMsgView()
                            }
                        }
                        PlayerMode.SIX, PlayerMode.NINE -> {
                            view?.setRecorderViewTextVisable(false)
                            view?.setTipsViewTextVisable(true)
                            view?.setTipsViewTextSize(R.dimen.player_tips_size_8)
                            view?.setLeftBottomLabelTextSize(R.dimen.player_tips_size_8)
                            view?.setIconSize(R.dimen.player_icon_size_small)
                            view?.setMarginSize(R.dimen.player_margin_5dp)
                            if (playerStatus == PlayerStatus.ERROR) {
                                view?.showErrMsgView()
                            } else {
                                view?.hiddenErrMsgView()
                            }
                            view?.updateLoadingRadius(minValue / 2)
                        }
                        else -> {
                            view?.setRecorderViewTextVisable(false)
                            view?.setTipsViewTextVisable(true)
                            view?.setTipsViewTextSize(R.dimen.player_tips_size_12)
                            view?.setLeftBottomLabelTextSize(R.dimen.player_tips_size_10)
                            view?.setIconSize(R.dimen.player_icon_size_small)
                            view?.setMarginSize(R.dimen.player_margin_5dp)
                            if (playerStatus == PlayerStatus.ERROR) {
                                view?.showErrMsgView()
                            } else {
                                view?.hiddenErrMsgView()
                            }
                            view?.updateLoadingRadius(minValue * 3 / 5)
                        }
                    }
                }
            }
            // Each action is wrapped in a Callback and run through the view's postRun, not inline.
            1052686 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onOpenAudio())
            1052687 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onCloseAudio())
            1052706 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onOpenTalk())
            1052707 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onCloseTalk())
            1052675 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onStartRecorder())
            1052676 -> if (msg.arg2 == view?.parentViewId) view?.postRun(onStopRecorder())
            // Only a Long in obj is used; other types are ignored.
            1052717 -> if (msg.arg2 == view?.parentViewId && msg.obj is Long) {
                view?.postRun(onRefreshRecordTime((msg.obj as Long)))
            }
            1052728 -> if (msg.arg2 == view?.parentViewId) {
                view?.postRun(onRefreshButtonVisibilityChange(msg))
            }
            1052682 -> if (msg.arg2 == view?.parentViewId) {
                // If obj is not a PlayerStatusBean, the fields stay as they are, but a refresh is
                // still posted with the current values.
                if (msg.obj is PlayerStatusBean) {
                    val playerStateBean = msg.obj as PlayerStatusBean
                    // 状态未变化，或仍处于加载中时不重复刷新
                    val isSameState =
                        (playerStatus == playerStateBean.playerStatus && errMsg == playerStateBean.errMsg) ||
                                (playerStatus == playerStateBean.playerStatus && playerStatus == PlayerStatus.LOADING)
                    AppLogger.logDebug(
                        TAG,
                        "playerId = ${view?.parentViewId}, b = $isSameState, old[$playerStatus,$errMsg],new[${playerStateBean.playerStatus},${playerStateBean.errMsg}], showPauseIcon = $showPauseIcon, playerStateBean.showPauseIcon = ${playerStateBean.showPauseIcon}"
                    )
                    if (isSameState) {
                        // The early return also leaves showPauseIcon unchanged, even if the bean
                        // carries a new value.
                        return false
                    }
                    playerStatus = playerStateBean.playerStatus
                    errMsg = playerStateBean.errMsg
                    showPauseIcon = playerStateBean.showPauseIcon
                }
                view?.postRun(changeViewByState(this.playerStatus, this, this.isLoadingVisible, this.errMsg))
            }
            // Applies to any view, since arg2 is not compared.
            1052709 -> {
                if (msg.obj is Boolean) {
                    isLoadingVisible = msg.obj as Boolean
                    view?.postRun(changeViewByState(this.playerStatus, this, this.isLoadingVisible, this.errMsg))
                }
            }
            1052721 -> {
                if (msg.arg2 == view?.parentViewId) {
                    // Requires obj to be a Boolean, because the unchecked cast throws otherwise.
                    val isShow = msg.obj as Boolean
                    AppLogger.logDebug(TAG, "onStateViewVisibilityChange isShow = $isShow")
                    if (isShow) {
                        view?.showStateView()
                    } else {
                        view?.hiddenStateView()
                    }
                }
            }
            1052724 -> {
                if (msg.arg2 == view?.parentViewId && msg.obj is Boolean) {
                    view?.showOrHiddenCloudView((msg.obj as Boolean))
                }
            }
            1052725 -> {
                if (msg.arg2 == view?.parentViewId && msg.obj is Int) {
                    // The Int goes straight to setTipsViewTextSize, which the mode branch calls
                    // with R.dimen ids.
                    view?.setTipsViewTextSize((msg.obj as Int))
                }
            }
            1052710 -> {
                if (msg.obj is Boolean) {
                    // This flag gates only the switch-window message sent by onAddIconClick.
                    enableSyncEvent = msg.obj as Boolean
                }
            }
            1052681 -> {
                if (msg.arg2 == view?.parentViewId) {
                    keyFrameReceived = false
                    view?.notifyPlaybackSyncState(false, "")
                }
            }
            1052708 -> {
                if (msg.arg2 == view?.parentViewId && msg.obj is String) {
                    AppLogger.logDebug(TAG, "setLeftBottomLabel  playerId = ${msg.arg2} text = " + msg.obj)
                    view?.showLeftBottomLabel(msg.obj as String)
                }
            }
            // The middle label (setMiddleLabel) in the tip text: shown with the text in obj, hidden
            // without one.
            1052729 -> {
                if (msg.arg2 == view?.parentViewId) {
                    val text = msg.obj as? String
                    // view is read again inside the posted block, so nothing is shown if the view
                    // is gone by then.
                    view?.postRun { view?.showErrMsgView(text ?: "", text != null) }
                }
            }
            1052677 -> {
                if (msg.arg2 == view?.parentViewId && msg.obj is AVPack) {
                    val avData = msg.obj as AVPack
                    // Non-key frames and audio never clear the flag.
                    if (avData.isVideo() && avData.isKeyFrame()) {
                        keyFrameReceived = true
                    }
                }
            }
        }
        return false
    }

    override fun isStopped(): Boolean {
        return playerStatus == PlayerStatus.STOP
    }

    /**
     * Also true while playerMode is still null, that is, before any mode message.
     */
    override fun isMultiMode(): Boolean {
        return playerMode != PlayerMode.ONE
    }

    /**
     * 构造切换窗口事件消息
     */
    private fun getSwitchWindowEventMessage(viewId: Int): Message {
        // Message.obtain reuses a pooled Message, unlike the Message() built in
        // LongPressVibrateTask.
        val message = Message.obtain()
        message.what = 1048578
        message.arg1 = 1060865
        message.arg2 = viewId
        message.obj = true
        return message
    }

    /**
     * The switch-window message depends on enableSyncEvent, while the add-icon event is always
     * sent.
     */
    override fun onAddIconClick() {
        if (enableSyncEvent) {
            view?.sendEventMessage(getSwitchWindowEventMessage(view?.parentViewId ?: 0))
        }

        // The fallback id of 0 only matters for building the message, since a null view sends
        // nothing.
        view?.sendEventMessage(stateViewModel.getAddIconClickEventMessage(view?.parentViewId ?: 0))
    }

    /**
     * 暂停按钮被点击，发送暂停点击事件
     */
    override fun onPauseIconClick() {
        // Pause sends switch-window without checking enableSyncEvent, unlike the add icon.
        view?.sendEventMessage(getSwitchWindowEventMessage(view?.parentViewId ?: 0))
        view?.sendEventMessage(stateViewModel.getPauseIconClickEventMessage(view?.parentViewId ?: 0))
    }

    /**
     * 刷新按钮被点击，发送刷新点击事件
     */
    override fun onRefreshIconClick() {
        view?.sendEventMessage(getSwitchWindowEventMessage(view?.parentViewId ?: 0))
        view?.sendEventMessage(stateViewModel.getRefreshIconClickEventMessage(view?.parentViewId ?: 0))
    }

    override fun updateButtonsSize(width: Int, height: Int) {
        AppLogger.logDebug(TAG, "updateAddPauseView mode=$playerMode,width = $width,height=$height,id=${view?.parentViewId}")
        // Example: in ONE mode at 1x1 or in FOUR mode at any size, the middle images are used.
        if (playerMode == PlayerMode.ONE && width > 1 && height > 1) {
            view?.setPauseImage2Big()
            view?.setAddImage2Big()
            view?.setRefreshImage2Big()
        } else {
            view?.setPauseImage2Middle()
            view?.setAddImage2Middle()
            view?.setRefreshImage2Middle()
        }
        // The delayed invalidate redraws the state root after the image swaps.
        view?.getStateRootView()?.postInvalidateDelayed(refreshDelayMs)
    }


    private fun onOpenAudio(): Callback = OpenAudioCallback(this)

    private fun onCloseAudio(): Callback = CloseAudioCallback(this)

    private fun onOpenTalk(): Callback = OpenTalkCallback(this)

    private fun onCloseTalk(): Callback = CloseTalkCallback(this)

    private fun onStartRecorder(): Callback = StartRecorderCallback(this)

    private fun onStopRecorder(): Callback = StopRecorderCallback(this)

    /**
     * The time is wrapped in a Ref.LongRef for RefreshRecordTimeCallback.
     */
    private fun onRefreshRecordTime(time: Long): Callback =
        RefreshRecordTimeCallback(this, Ref.LongRef().apply { element = time })

    private fun onRefreshButtonVisibilityChange(msg: Message): Callback = RefreshButtonVisibilityCallback(msg, this)

    /**
     * The status, loading flag and errMsg are passed by value when the callback is created, so a
     * message arriving later does not change an already posted refresh.
     */
    private fun changeViewByState(status: PlayerStatus, presenter: PlayerStatePresenter, isLoadingVisible: Boolean, errMsg: String): Callback =
        ViewStateChangeCallback(status, presenter, isLoadingVisible, errMsg)

    companion object {
        private const val TAG = "PlayerStateViewPresenter"
    }
}
