package com.zalvolio.commonui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import logging2.AppLogger
import kotlin.math.absoluteValue

/**
 * description：嵌套使用的ViewPager 必须使用 本View包裹 解决滑动冲突
 */

class ViewPagerScrollHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX: Float = 0.0f
    private var initialY: Float = 0.0f

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Sign is inverted: a positive delta (finger moving right or down) asks whether content
        // can scroll toward its start.
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientations. Any other value
            // throws.
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Only the first child is checked for scrollability.
     */
    private fun getChild(): View? {
        if (childCount > 0) {
            return getChildAt(0)
        }
        return null
    }

    /**
     * Walks up to the nearest ViewPager2 ancestor. Without one, touch handling is skipped.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            val rvParent = v.parent
            v = if (rvParent is View) rvParent else null
        }
        return v as? ViewPager2
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val viewPager = getParentViewPager() ?: return
        val orientation = viewPager.orientation
        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            parent.requestDisallowInterceptTouchEvent(false)
            return
        }
        // Track the gesture start and its moves
        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            handleMoveEvent(e, orientation)
            return
        }
        // Keep the parent from intercepting
        parent.requestDisallowInterceptTouchEvent(true)
    }

    private fun handleMoveEvent(e: MotionEvent, orientation: Int) {
        val dx = e.x - initialX
        val dy = e.y - initialY
        val isVpHorizontal = (orientation == 0)
        // weight the movement along the pager's axis by half
        val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
        val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)
        if (scaledDx > touchSlop || scaledDy > touchSlop) {
            // Continuing the example: (20 − 30) × 0.2 = −2, which is below touchSlop.
            val diff = (scaledDx - scaledDy) * .2f
            AppLogger.logDebug("handleInterceptTouchEvent", "diff:$diff, touchSlop:$touchSlop")
            if (isVpHorizontal == (scaledDy > scaledDx)) {
                // Gesture is perpendicular, let parents intercept unless diff is below touch slop
                AppLogger.logDebug("handleInterceptTouchEvent", "perpendicular disallow : ${diff < touchSlop}")
                parent.requestDisallowInterceptTouchEvent(diff < touchSlop)
            } else {
                // Gesture is parallel, query child if movement in that direction is possible
                if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                    // Child can scroll, disallow all parents to intercept
                    AppLogger.logDebug("handleInterceptTouchEvent", "parallel Child can scroll disallow true")
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    AppLogger.logDebug("handleInterceptTouchEvent", "parallel Child cannot scroll disallow : ${diff < touchSlop}")
                    // Child cannot scroll, let parents intercept unless diff is below touch slop
                    parent.requestDisallowInterceptTouchEvent(diff < touchSlop)
                }
            }
        }
    }

    /**
     * Returns the default result: this view never intercepts on its own and only steers whether
     * its parent may.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }
}
