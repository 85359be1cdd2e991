/*
 * Holds direct references to the views of one player-state layout, so callers reach each view
 * through a property without looking it up. The root ConstraintLayout is private and is exposed
 * only through getRoot.
 */
package binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.sdk.mediacore.widget.LoadingView

/**
 * The views of layout_media_video_state that PlayerStateView binds.
 */
class PlayerStateBinding(
    private val rootView: ConstraintLayout,
    val clPlayStatus: ConstraintLayout,
    val clPlaybackSync: ConstraintLayout,
    val clRecordTime: ConstraintLayout,
    val ivAdd: AppCompatImageView,
    val ivAudio: AppCompatImageView,
    val ivCloud: AppCompatImageView,
    val ivPause: AppCompatImageView,
    val ivRecord: AppCompatImageView,
    val ivRecordTime: AppCompatImageView,
    val ivRefresh: AppCompatImageView,
    val ivTalk: AppCompatImageView,
    val pv: LoadingView,
    val tvLeftBottomLabel: AppCompatTextView,
    val tvRecordTime: AppCompatTextView,
    val tvSyncPlaybackTip: AppCompatTextView,
    val tvTip: AppCompatTextView
) : ViewBinding {
    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's own type
     * without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
