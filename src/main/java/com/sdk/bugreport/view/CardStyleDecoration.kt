/*
 * Item decoration that paints a background drawable under each attached child of a RecyclerView,
 * sized to the child's bounds. The four drawables are loaded once from resources at construction.
 * onDraw then picks one per child by its index among the currently laid-out children, not by
 * adapter position.
 */
package com.sdk.bugreport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

/**
 * draws card style backgrounds behind list items: top, middle and bottom drawables,
 * or a single drawable when there is only one item
 */

class CardStyleDecoration(
    context: Context,
    @DrawableRes topDrawableRes: Int,
    @DrawableRes midDrawableRes: Int,
    @DrawableRes bottomDrawableRes: Int,
    @DrawableRes drawableRes: Int
) :
    RecyclerView.ItemDecoration() {

    private val topDrawable: Drawable =
        context.resources.getDrawable(topDrawableRes, null)
    private val midDrawable: Drawable =
        context.resources.getDrawable(midDrawableRes, null)
    private val bottomDrawable: Drawable =
        context.resources.getDrawable(bottomDrawableRes, null)
    private val drawable: Drawable =
        context.resources.getDrawable(drawableRes, null)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // Nothing to paint when no children are attached.
        if (childCount <= 0) {
            return
        }
        // A lone child gets the standalone drawable rather than the top or bottom one.
        if (childCount == 1) {
            val child = parent.getChildAt(0)
            val top = child.top
            val bottom = child.bottom
            val left = child.left
            val right = child.right
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(c)
        } else {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val top = child.top
                val bottom = child.bottom
                val left = child.left
                val right = child.right
                // For four children, index 0 gets top, 1 and 2 get mid, and 3 gets bottom; with
                // two children no mid drawable is used.
                val itemDrawable = if (i == 0) {
                    topDrawable
                } else if (i == childCount - 1) {
                    bottomDrawable
                } else {
                    midDrawable
                }
                // Bounds are the child's raw left, top, right and bottom, so margins and
                // translation are not included.
                itemDrawable.setBounds(left, top, right, bottom)
                itemDrawable.draw(c)
            }
        }
    }
}
