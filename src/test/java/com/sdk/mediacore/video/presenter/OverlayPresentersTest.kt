/*
 * Feeds LinePresenter and RectPresenter Android Messages as the player would dispatch them, then
 * checks the points each presenter keeps for drawing. Host stands in for the overlay view: it
 * reports tile as its parent view id, runs posted blocks inline and counts invalidations. Every
 * message is built by msg with the same what, the event in arg1, the target view id in arg2 and
 * the payload in obj.
 */
package com.sdk.mediacore.video.presenter

import android.os.Message
import android.view.View
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.datadefine.mediautils.bean.TargetInfo
import com.sdk.mediacore.bean.EventLineDrawingModel
import com.sdk.mediacore.bean.EventPoint
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerStatusBean
import com.sdk.mediacore.bean.RenderFrameBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.view.OverlayHost
import player.view.OverlayHostLite

/** Rule lines and target boxes: what the overlays of tile 3 draw for the frame being rendered. */
@RunWith(RobolectricTestRunner::class)
class OverlayPresentersTest {
    private val tile = 3
    /**
     * Counts invalidateView calls, which the box test uses as the sign that a presenter has
     * something new to draw.
     */
    private var invalidated = 0

    private inner class Host : OverlayHost, OverlayHostLite {
        override fun getParentViewId() = tile
        override fun updateView() {}
        override fun invalidateView() { invalidated++ }
        override fun checkParentIsDispatchEventInterface() = false
        override fun getContextView() = View(RuntimeEnvironment.getApplication())
        /**
         * Runs the block at once, so posted work is done before the next assertion reads the
         * presenter.
         */
        override fun postRun(block: () -> Any?) { block() }
        override fun sendEventMessage(message: Message?) {}
        override fun dispatchEventMessage(message: Message?) {}
        override fun onInterceptEventMessage(message: Message?) {}
    }

    /**
     * arg2 defaults to this tile's id; passing another viewId makes a message addressed to a
     * different view.
     */
    private fun msg(arg1: Int, obj: Any, viewId: Int = tile) =
        Message.obtain().apply { what = 1048577; this.arg1 = arg1; arg2 = viewId; this.obj = obj }

    /**
     * Builds a rule line from a start and end time, a 100 by 100 size, two points on a diagonal,
     * and the given colour string.
     */
    private fun line(start: Long, end: Long, argb: String) =
        EventLineDrawingModel(start, end, 100, 100, mutableListOf(EventPoint(0f, 0f), EventPoint(50f, 50f)), argb)

    @Test
    fun ruleLinesShowInTheirTimeWindowWhilePlaying() {
        val lines = LinePresenter(Host())
        lines.handleEventMessage(msg(1052722, mutableListOf(line(5, 8, "red"), line(20, 30, "#FF00FF00"))))
        // The frame arrives while no PLAYING status has been seen, so no line is picked yet.
        lines.handleEventMessage(msg(1052714, RenderFrameBean(6_000_000L, 1)))
        assertTrue(lines.points.isEmpty())

        // Once the status becomes PLAYING, the presenter picks lines for the frame it already saw.
        // Only the 5..8 line is kept, and the named colour "red" comes back normalised to
        // "#FFFF0000".
        lines.handleEventMessage(msg(1052682, PlayerStatusBean(PlayerStatus.PLAYING)))
        assertEquals(listOf(5L), lines.points.map { it.startTime })
        assertEquals("#FFFF0000", lines.points[0].argb)

        // This frame is addressed to view id 4, not to tile 3, so the points still hold only the
        // first line.
        lines.handleEventMessage(msg(1052714, RenderFrameBean(25_000_000L, 2), viewId = 4))
        assertEquals(listOf(5L), lines.points.map { it.startTime })
    }

    @Test
    fun targetBoxesKeepTheChosenIdsAndWaitForTheirFrame() {
        val boxes = RectPresenter(Host())
        // The chosen target ids arrive as strings. Of the two targets in the pack, only id 7 is
        // among them.
        boxes.handleEventMessage(msg(1052723, mutableListOf("7")))
        val targets = mutableListOf(
            TargetInfo().apply { targetId = 7; localPts = 2_000_000L },
            TargetInfo().apply { targetId = 8; localPts = 2_000_000L })
        val pack = AVPack(7, 0, byteArrayOf(), 0, 0, false, 640, 360, 0, 0, 0, 0, 0, 8, ArrayList(), 8000, targets)
        boxes.handleEventMessage(msg(1052677, pack))

        // The 1_000_000 frame is earlier than the targets' localPts of 2_000_000, so nothing is
        // drawn and invalidated stays 0.
        boxes.handleEventMessage(msg(1052714, RenderFrameBean(1_000_000L, 1)))
        assertEquals(0, invalidated)
        // The frame reaches the targets' pts: one invalidation follows, and only id 7 is kept.
        boxes.handleEventMessage(msg(1052714, RenderFrameBean(2_000_000L, 2)))
        assertEquals(1, invalidated)
        assertEquals(listOf(7), boxes.points!!.map { it.targetId })
        // Reading points a second time gives null, so each set of boxes is handed out once.
        assertNull(boxes.points)
    }

    @Test
    fun aRedrawBeforeTheFrameKeepsItsBoxes() {
        val boxes = RectPresenter(Host())
        boxes.handleEventMessage(msg(1052723, mutableListOf("7")))
        val targets = mutableListOf(TargetInfo().apply { targetId = 7; localPts = 2_000_000L })
        boxes.handleEventMessage(msg(1052677, AVPack(7, 0, byteArrayOf(), 0, 0, false, 640, 360, 0, 0, 0, 0, 0, 8, ArrayList(), 8000, targets)))
        boxes.handleEventMessage(msg(1052714, RenderFrameBean(1_000_000L, 1)))
        // An early frame leaves points null but keeps the pending boxes, which the 2_000_000 frame
        // then brings out.
        assertNull(boxes.points)
        boxes.handleEventMessage(msg(1052714, RenderFrameBean(2_000_000L, 2)))
        assertEquals(listOf(7), boxes.points!!.map { it.targetId })
    }
}
