/*
 * Most methods report an event on one tile, keyed by its player id. getNoDataHint instead returns
 * text for the tile to show, and setPlayerMode and onPlayerModeChanged carry the layout mode.
 */
package player.control

import android.graphics.Bitmap
import android.view.MotionEvent
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.DirectionType
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.RenderFrameBean

/**
 * What the tile layout reports to its controller: selection, touches, swaps, captures,
 * recordings, rendered frames and layout modes, each for the tile's player id.
 */
interface PlayerCallback {
    fun getNoDataHint(): String

    fun onVideoViewTouched(playerId: Int)

    fun onVideoViewSelected(playerId: Int)

    fun onVideoViewFocusLost(playerId: Int)

    fun onRefreshIconSelected(playerId: Int, isSelect: Boolean)

    fun onLongPress(playerId: Int)

    /**
     * Both ids are passed, one for each tile that took part in the swap.
     */
    fun onViewSwapped(playerId1: Int, playerId2: Int)

    /**
     * type may be null, so an implementer must handle a fling with no direction.
     */
    fun onFling(playerId: Int, type: DirectionType?, e: MotionEvent)

    fun onDrag(playerId: Int, info: DragBean)

    fun onCaptureSuccess(playerId: Int, data: CaptureBean)

    fun onRecordStarted(playerId: Int, fileName: String, filePath: String)

    /**
     * Saved and stopped take the same arguments; bitmap may be null, so a missing thumbnail must
     * be handled.
     */
    fun onRecordFileSaved(playerId: Int, fileName: String, filePath: String, bitmap: Bitmap?, recDuration: Long, recStartTime: Long, recEndTime: Long)

    fun onRecordStopped(playerId: Int, fileName: String, filePath: String, bitmap: Bitmap?, recDuration: Long, recStartTime: Long, recEndTime: Long)

    fun onPlaybackIndexChanged(playerId: Int, frId: Int, frType: Int, isReverse: Boolean)

    fun onRenderFrame(playerId: Int, renderFrame: RenderFrameBean)

    fun onFirstFrameRendered(playerId: Int, timeStamp: Long)

    fun setPlayerMode(mode: PlayerMode)

    fun onPlayerModeChanged(currMode: PlayerMode, playerId: Int)
}
