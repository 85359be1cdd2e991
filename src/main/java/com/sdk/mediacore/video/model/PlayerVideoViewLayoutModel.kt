/*
 * Maps player views to ids and list indices, and decides from a drag offset which view a dragged
 * one should swap with. getViewIndexById and getVideoViewByViewId locate the dragged view.
 * checkIfNeedExchange then shifts its screen position by the offset (sx, sy) and tests it against
 * the other views' on-screen bounds. getExchangeEventDirectionType separately classifies the
 * offset as a direction. Results are indices into the passed list, and -1 means no swap.
 */
package com.sdk.mediacore.video.model

import com.sdk.mediacore.bean.DirectionType
import com.sdk.mediacore.bean.ExchangeEvent
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.video.view.PlayerVideoView

import logging2.AppLogger

import player.view.MatrixBase

class PlayerVideoViewLayoutModel : MatrixBase() {

    fun getPlayerViewIdByIndex(videoViews: List<PlayerVideoView>, index: Int): Int {
        // There is no bounds check, so an index outside the list throws.
        val playerVideoView = videoViews[index]
        return playerVideoView.viewId
    }

    /**
     * Linear search that returns the first view with a matching id, or null.
     */
    fun getVideoViewByViewId(videoViews: List<PlayerVideoView>, viewId: Int): PlayerVideoView? {
        val playerVideoView: PlayerVideoView?
        for (i in videoViews.indices) {
            val video = videoViews[i]
            if (video.viewId == viewId) {
                playerVideoView = video
                return playerVideoView
            }
        }
        return null
    }

    /**
     * Splits the offset by the signs of sx and sy, then by a margin of 40 that one axis must win
     * by; e.g. sx 100, sy 30 gives RIGHT since 70 > 40, while sx 50, sy 30 gives DOWN.
     */
    fun getExchangeEventDirectionType(exchangeEvent: ExchangeEvent): DirectionType {
        val sub = 40
        AppLogger.logDebug("VideoViewLayout", "checkIfNeedExchange sx = " + exchangeEvent.sx + " , sy = " + exchangeEvent.sy)
        if (exchangeEvent.sx >= 0 && exchangeEvent.sy >= 0) {
            if (exchangeEvent.sx - exchangeEvent.sy > sub) {
                return DirectionType.RIGHT
            } else {
                return DirectionType.DOWN
            }
        }
        // Here sy is negative, so sx must beat |sy| by more than 40 for RIGHT; otherwise the
        // result is UP.
        if (exchangeEvent.sx > 0) {
            if (exchangeEvent.sx - Math.abs(exchangeEvent.sy) > sub) {
                return DirectionType.RIGHT
            } else {
                return DirectionType.UP
            }
        } else if (exchangeEvent.sy > 0) {
            // Here sx is at most 0 and sy is positive, so the result is LEFT only if |sx| exceeds
            // sy by more than 40.
            if (Math.abs(exchangeEvent.sx) - exchangeEvent.sy > sub) {
                return DirectionType.LEFT
            } else {
                return DirectionType.DOWN
            }
        }
        // Both are at most 0, or sx is 0 with sy negative; e.g. sx -100, sy -20 gives LEFT, and sx
        // 0, sy -50 gives UP.
        return if (Math.abs(exchangeEvent.sx) - Math.abs(exchangeEvent.sy) > sub) {
            DirectionType.LEFT
        } else {
            DirectionType.UP
        }
    }

    /**
     * 手指拖动进行窗口交换
     */
    fun checkIfNeedExchange(exchangeEvent: ExchangeEvent, viewId: Int, mode: PlayerMode, videoViews: List<PlayerVideoView>): Int {
        var exchangeIndex = -1
        var dragViewIndex = getViewIndexById(viewId, videoViews)
        // No swap in single-view mode, for an unknown id, or for a view at or beyond the mode's
        // count (mode.type).
        if (mode == PlayerMode.ONE || dragViewIndex < 0 || dragViewIndex >= mode.type) {
            return exchangeIndex
        }
        exchangeEvent.moveDistance
        val sx = exchangeEvent.sx
        val sy = exchangeEvent.sy

        var dragAreaLeftTopLocation: IntArray
        var targetAreaLeftTopLocation: IntArray
        val dragView = getVideoViewByViewId(videoViews, viewId)

        if (dragView == null) {
            return exchangeIndex
        }

        val dragW = dragView.width
        val dragH = dragView.height
        dragAreaLeftTopLocation = IntArray(2)
        targetAreaLeftTopLocation = IntArray(2)

        if (mode == PlayerMode.TWO) {   //双窗口垂直交换
            if (dragViewIndex == 0) {
                dragAreaLeftTopLocation = IntArray(2)
                targetAreaLeftTopLocation = IntArray(2)
                videoViews[0].getLocationOnScreen(dragAreaLeftTopLocation)
                videoViews[1].getLocationOnScreen(targetAreaLeftTopLocation)
                val tarW = videoViews[1].layoutParams.width
                val tarH = videoViews[1].layoutParams.height
                // Swap when the dragged view's centre, moved by (sx, sy), lies strictly inside the
                // target's bounds; e.g. left 0, width 200 and sx 250 put the centre at 350, inside
                // a target spanning 300 to 500.
                if (
                        (dragAreaLeftTopLocation[0] + dragW / 2 + sx > targetAreaLeftTopLocation[0]) && (dragAreaLeftTopLocation[0] + dragW / 2 + sx < targetAreaLeftTopLocation[0] + tarW)
                        &&
                        (dragAreaLeftTopLocation[1] + dragH / 2 + sy < targetAreaLeftTopLocation[1] + tarH) && (dragAreaLeftTopLocation[1] + dragH / 2 + sy > targetAreaLeftTopLocation[1])
                ) {
                    exchangeIndex = 1    //  1 和 0 交换
                }
            } else if (dragViewIndex == 1) {
                videoViews[1].getLocationOnScreen(dragAreaLeftTopLocation)
                videoViews[0].getLocationOnScreen(targetAreaLeftTopLocation)
                val tarW = videoViews[0].layoutParams.width
                val tarH = videoViews[0].layoutParams.height
                // Dragging the second view uses another test. Its left edge plus sx must pass left
                // of the target's horizontal middle, and its bottom edge plus sy must lie below
                // the target's vertical middle.
                if (
                        (dragAreaLeftTopLocation[0] + sx < targetAreaLeftTopLocation[0] + tarW / 2)
                        &&
                        (dragAreaLeftTopLocation[1] + sy + dragH > targetAreaLeftTopLocation[1] + tarH / 2)
                ) {
                    exchangeIndex = 0    //  0 和 1 交换
                }
            }
        } else {
            if (dragViewIndex >= 0 && dragViewIndex < videoViews.size) {
                videoViews[dragViewIndex].getLocationOnScreen(dragAreaLeftTopLocation)
                val viewSize = mode.type
                // Only the first mode.type views are checked, and the first hit wins, so
                // overlapping targets resolve to the lowest index.
                for (i in 0 until viewSize) {
                    if (i == dragViewIndex) {
                        continue
                    }
                    videoViews[i].getLocationOnScreen(targetAreaLeftTopLocation)
                    // Target size comes from layoutParams, while the dragged size comes from the
                    // view's own width and height.
                    val tarW = videoViews[i].layoutParams.width
                    val tarH = videoViews[i].layoutParams.height

                    if (
                        (dragAreaLeftTopLocation[0] + dragW/2 + sx > targetAreaLeftTopLocation[0]) && (dragAreaLeftTopLocation[0] + dragW/2 + sx < targetAreaLeftTopLocation[0] + tarW)
                        &&
                        (dragAreaLeftTopLocation[1] + dragH/2 + sy > targetAreaLeftTopLocation[1]) && (dragAreaLeftTopLocation[1] + dragH/2 + sy < targetAreaLeftTopLocation[1] + tarH)
                    ) {
                        exchangeIndex = i
                        break
                    }
                }
            }
        }
        return exchangeIndex
    }

    /**
     * Returns the first index whose view has the id, or -1 when none match.
     */
    fun getViewIndexById(viewId: Int, videoViews: List<PlayerVideoView>): Int {
        var dragViewIndex = -1
        var gLSurfaceView: PlayerVideoView?
        for (i in videoViews.indices) {
            gLSurfaceView = videoViews[i]
            if (gLSurfaceView.viewId == viewId) {
                dragViewIndex = i
                break
            }
        }
        return dragViewIndex
    }
}
