/*
 * A NestedScrollView that records where each touch begins and, on each move, declines to take over
 * horizontal drags and vertical drags toward an edge it cannot scroll past. This leaves those
 * gestures to its children.
 */
package com.zalvolio.commonui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.core.widget.NestedScrollView(
    context, attrs, defStyleAttr
) {


    private var mDownY  = 0f
    private var mDownX = 0f
    private var mSlop = 0f


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val y = ev.y
        val x = ev.x
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = y
                mDownX = x

            }
            MotionEvent.ACTION_MOVE -> {
                val curY = y
                val curX = x

                // Distances are measured from the down point, not from the last move; for example,
                // dx 30 and dy 10 counts as horizontal and returns false.
                val dy = curY - mDownY
                val dx = curX - mDownX
                if (Math.abs(dx) > Math.abs(dy)) {
                    return false                }
                //Y轴滑动事件
                if (dy < 0) {
                    // dy < 0 means the finger moves up, which scrolls the content down (direction
                    // 1). Interception is declined at the bottom edge.
                    return if (canScrollVertically(1))
                        super.onInterceptTouchEvent(ev)
                    else
                        false
                } else {
                    // The finger moves down, so interception applies only if the view can still
                    // scroll up.
                    return if (canScrollVertically(-1))
                        super.onInterceptTouchEvent(ev)
                    else
                        false
                }
            }
        }
        // Down and other actions still reach the superclass so it can track the gesture.
        return super.onInterceptTouchEvent(ev)
    }
}
