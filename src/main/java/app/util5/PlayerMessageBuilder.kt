package app.util5

import android.os.Message
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.RecorderNotifyBean

/**
 * Builds the player's event messages that carry a tile's status or recording state; arg2 is the
 * tile's view id.
 */
class PlayerMessageBuilder {
    /** A status message (arg1 1052682) with the status, its text and whether the pause icon shows. */
    fun notifyStatus(viewId: Int, status: PlayerStatus, desc: String?, showPauseIcon: Boolean = true): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1052682
        msg.arg2 = viewId
        msg.obj = PlayerStatusBean(status, desc ?: "", showPauseIcon)
        return msg
    }

    /** A recording message (arg1 1064963): a file started, a part saved or the recording stopped. */
    fun notifyRecording(viewId: Int, bean: RecorderNotifyBean): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064963
        msg.arg2 = viewId
        msg.obj = bean
        return msg
    }
}
