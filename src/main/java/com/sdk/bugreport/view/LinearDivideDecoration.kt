/*
 * Leaves a gap before every item except the first and paints the divider into that gap. The gap is
 * at the top edge when orientation is VERTICAL, and at the left edge for any other value.
 */
package com.sdk.bugreport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

/**
 * draws a divider drawable between list items, inset by marginDp on both ends
 */
class LinearDivideDecoration(
    context: Context,
    private val orientation: Int,
    @DrawableRes dividerRes: Int,
    marginDp: Float
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = context.resources.getDrawable(dividerRes, null)
    /**
     * Converts dp to pixels and truncates: 7.5 dp at density 2.75 is 20.625, which becomes 20 px.
     */
    private val margin = (marginDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adapter position 0 gets no offset, and onDraw skips the same position, so the gaps and
        // the painted dividers stay matched.
        if (parent.getChildAdapterPosition(view) == 0) return
        if (orientation == RecyclerView.VERTICAL) outRect.top = divider.intrinsicHeight
        else outRect.left = divider.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) continue
            if (orientation == RecyclerView.VERTICAL) {
                // The divider fills the gap just above the child and is shortened by margin at
                // both ends; the horizontal branch does the same to the left of the child.
                divider.setBounds(child.left + margin, child.top - divider.intrinsicHeight, child.right - margin, child.top)
            } else {
                divider.setBounds(child.left - divider.intrinsicWidth, child.top + margin, child.left, child.bottom - margin)
            }
            divider.draw(c)
        }
    }
}
