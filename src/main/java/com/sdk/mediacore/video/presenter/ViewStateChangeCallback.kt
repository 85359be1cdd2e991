/*
 * Maps a PlayerStatus to a fixed set of show and hide calls on the presenter's view, then
 * schedules a delayed redraw of the state root view. The state, the orientation flag and the error
 * text are captured at construction, so invoke applies the values from when the callback was
 * built. Every view call is skipped while presenter.view is null.
 */
package com.sdk.mediacore.video.presenter

import com.sdk.mediacore.bean.PlayerStatus
import callbacks.Callback

internal class ViewStateChangeCallback(
    private val playerState: PlayerStatus,
    private val presenter: PlayerStatePresenter,
    private val isLandspace: Boolean,
    private val errMsg: String
) : Callback {

    override fun invoke() {
        when (playerState) {
            // When stopped, the overlay is shown and the add view appears only when isLandspace is
            // false. All indicators and error UI are cleared, and the background is made
            // non-transparent.
            PlayerStatus.STOP -> {
                presenter.view?.updateLoadingState(false)

                presenter.view?.showSelf()
                if (!isLandspace) {
                    presenter.view?.showAddView()
                } else {
                    presenter.view?.hiddenAddView()
                }
                presenter.view?.hiddenPauseIcon()
                presenter.view?.hiddenProgressView()

                presenter.view?.hiddenRecordingIcon()
                presenter.view?.hiddenAudioOpeningIcon()
                presenter.view?.hiddenTalkOpeningIcon()
                presenter.view?.hiddenRefreshView()
                presenter.view?.hiddenErrMsgView()
                presenter.view?.noTransBgColor()
            }
            PlayerStatus.PAUSE -> {
                presenter.view?.updateLoadingState(false)
                presenter.view?.hiddenSelf()
                presenter.view?.hiddenAddView()
                // The pause icon and the sync notification, sent with false and an empty string,
                // go together. When showPauseIcon is false, neither happens and the pause icon
                // keeps whatever state it had before.
                if (presenter.showPauseIcon) {
                    presenter.view?.showPauseIcon()
                    presenter.view?.notifyPlaybackSyncState(
                        false,
                        ""
                    )
                }
                presenter.view?.hiddenProgressView()

                presenter.view?.hiddenRecordingIcon()
                presenter.view?.hiddenAudioOpeningIcon()
                presenter.view?.hiddenTalkOpeningIcon()
                presenter.view?.hiddenRefreshView()
                presenter.view?.hiddenErrMsgView()
                // The background becomes transparent only once presenter.keyFrameReceived is set,
                // the same rule the LOADING branch uses.
                if (presenter.keyFrameReceived) {
                    presenter.view?.transBgColor()
                } else {
                    presenter.view?.noTransBgColor()
                }
            }
            PlayerStatus.LOADING -> {
                // LOADING is the only branch that passes true to updateLoadingState.
                presenter.view?.updateLoadingState(true)
                presenter.view?.showSelf()
                presenter.view?.hiddenAddView()
                presenter.view?.hiddenPauseIcon()
                presenter.view?.showProgressView()

                presenter.view?.hiddenRecordingIcon()
                presenter.view?.hiddenAudioOpeningIcon()
                presenter.view?.hiddenTalkOpeningIcon()
                presenter.view?.hiddenRefreshView()
                presenter.view?.hiddenErrMsgView()
                if (presenter.keyFrameReceived) {
                    presenter.view?.transBgColor()
                } else {
                    presenter.view?.noTransBgColor()
                }
            }
            // While playing, only the loading state, overlay, pause icon and background are
            // changed. The add, progress, recording, audio, talk, refresh and error views keep
            // their previous state.
            PlayerStatus.PLAYING -> {
                presenter.view?.updateLoadingState(false)
                presenter.view?.hiddenSelf()
                presenter.view?.hiddenPauseIcon()

                presenter.view?.noTransBgColor()
            }
            // Both statuses share one branch, which shows the refresh view and errMsg, passing
            // true along with the message.
            PlayerStatus.ERROR,
            PlayerStatus.STOP_REFRESH -> {

                presenter.view?.updateLoadingState(false)
                presenter.view?.showSelf()
                presenter.view?.hiddenAddView()
                presenter.view?.hiddenPauseIcon()
                presenter.view?.hiddenProgressView()

                presenter.view?.hiddenRecordingIcon()
                presenter.view?.hiddenAudioOpeningIcon()
                presenter.view?.hiddenTalkOpeningIcon()
                presenter.view?.showRefreshView()
                presenter.view?.showErrMsgView(errMsg, true)
                presenter.view?.noTransBgColor()
            }
            else -> {
            }
        }

        // This runs for every status, including those that fall into the empty else, so the root
        // view is redrawn after presenter.refreshDelayMs even when no view call was made.
        presenter.view?.getStateRootView()?.postInvalidateDelayed(presenter.refreshDelayMs)
    }
}
