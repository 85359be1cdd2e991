/*
 * Acts as a nested-scrolling parent that accepts only vertical scrolls and claims all the vertical
 * distance a descendant leaves unused. Nothing is taken before the child scrolls.
 */
package com.zalvolio.commonui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat

class TouchConsumerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {

    /**
     * This is an equality test, so a request that names both axes is refused.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // NO-OP
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // NO-OP
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // The older form forwards with a scratch array, and its result is thrown away.
        onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            intArrayOf(0, 0)
        )
    }

    // Consumes the remaining vertical nested scroll
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Set the consumedVertical to the unconsumed value to signify that we "consumed" it
        consumed[1] = dyUnconsumed
    }

    /**
     * Leaving consumed untouched lets the child scroll the full dy first; only the remainder is
     * taken in onNestedScroll.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // NO-OP
    }
}
