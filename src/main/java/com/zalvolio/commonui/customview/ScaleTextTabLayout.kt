/*
 * Enlarges the selected tab's title by scaling its TextView, and blends that scale between
 * neighbouring titles while the pager scrolls. addTab collects the titles in tab order.
 * setScrollPosition passes each position and offset to updateTabTextSize, which scales a pair of
 * titles and, once the offset is back at 0, settles their typefaces through forceEnd.
 * onTabSelected and onTabUnselected apply colour and typeface, then forward to the one stored
 * listener. Clipping is turned off up and down the view tree so scaled text is not cut off.
 */
package com.zalvolio.commonui.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import logging2.AppLogger

/**
 * description：标题文字放大
 */
class ScaleTextTabLayout@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,  defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {
    /**
     * Only used to compute scaleRatio; it never sets a text size, so call setNormalTextSize before
     * setBigTextSize.
     */
    private var normalTextSize = 0f //正常状态字号大小
    /**
     * Read by addTab and onTabUnselected; the default 0 is a fully transparent colour int.
     */
    private var normalTextColor = 0//正常状态字体颜色
    private var bigTextSize = 10f //选中状态字号大小
    private var bigTextColor = 0 //选中状态字体颜色
    private var normalTypeFace: Typeface = Typeface.DEFAULT //正常状态typeface
    /**
     * Stays 1, meaning no scaling, until setBigTextSize runs.
     */
    private var scaleRatio = 1f//大小比例

    // 选中状态typeface
    private var bigTypeFace: Typeface = Typeface.DEFAULT

    // 最近一次动画百分比
    private var lastPositionOffset = -1f
    /**
     * While true, onTabUnselected leaves the old title's scale for updateTabTextSize to finish.
     */
    private var isScrolling = false // 是否正在滑动

    // 处理标题
    private var textViews: MutableList<TextView> = ArrayList()

    // open api
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var selectTv: TextView? = null
    private var unSelectTv: TextView? = null

    /**
     * Titles scaled above 1 may draw outside their tab bounds.
     */
    init {
        clipChildren = false
        clipToPadding = false
    }


    /**
     * Only one outer listener is kept, and a later call replaces it. Clipping is cleared only on
     * the descendants and ancestors present at call time.
     */
    fun addOnTabSelectedListener(
        single: Boolean = false,
        tabSelectedListener: TabLayout.OnTabSelectedListener
    ): ScaleTextTabLayout {
        this.tabSelectedListener = tabSelectedListener
        addOnTabSelectedListener(getInnerOnTabSelectedListener())
        clearClip(this)
        clearParentClip(this)
        return this
    }

    private fun clearClip(parent: ViewGroup) {
        parent.clipChildren = false
        parent.clipToPadding = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                child.clipToPadding = false
                child.clipChildren = false
                clearClip(child)
            }
        }
    }

    /**
     * Stops at the first parent that is not a ViewGroup.
     */
    private fun clearParentClip(layout: ViewGroup) {
        layout.clipChildren = false
        layout.clipToPadding = false
        if (layout.parent is ViewGroup) {
            clearParentClip(layout.parent as ViewGroup)
        }
    }

    override fun setScrollPosition(
        position: Int,
        positionOffset: Float,
        updateSelectedText: Boolean,
        updateIndicatorPosition: Boolean
    ) {
        updateTabTextSize(position, positionOffset)
        // Text is scaled before delegating to TabLayout, whose four-argument form goes on to its
        // package-private five-argument overload with true.
        super.setScrollPosition(
            position,
            positionOffset,
            updateSelectedText,
            updateIndicatorPosition
        )
    }

    /**
     * 强制滑动结束，设置各个title的文字状态
     *
     * @param position 当前滑动位置
     */
    private fun forceEnd(position: Int) {
        // A position outside textViews leaves the titles as they are.
        selectTv = textViews.getOrNull(position) ?: return
        selectTv?.typeface = bigTypeFace
        unSelectTv?.typeface = normalTypeFace
        // Every other title is reset too, in case some offsets were skipped.
        for ((i, textView) in textViews.withIndex()) {
            if (i != position) {
                textView.typeface = normalTypeFace
            }
        }
    }

    private fun getInnerOnTabSelectedListener(): TabLayout.OnTabSelectedListener = this

    /**
     * The first title pivots on its left edge, so it grows rightward from the start of the strip.
     * The others grow from their centre. The title must already be measured.
     */
    private fun setViewPivot(view: TextView, index: Int) {
        if (index == 0) {
            view.pivotX = 0f
        } else {
            view.pivotX = view.measuredWidth / 2f
        }
        view.pivotY = view.measuredHeight / 2f
    }

    /**
     * 动画状态
     *
     * @param position 当前位置
     * @param positionOffset 动画百分比
     */
    private fun updateTabTextSize(position: Int, positionOffset: Float) {
        // A 0 offset after a nonzero one ends a swipe. For example, 0.97 followed by 0 settles on
        // position. Any other offset counts as scrolling.
        if (positionOffset == 0f && lastPositionOffset != positionOffset ) {
            AppLogger.logDebug("ScaleTextTabLayout",
                StringBuilder("anim end: ").append(position)
                    .append(" , ").append(lastPositionOffset).append(", ").append(positionOffset)
                    .toString()
            )
            isScrolling = false
            forceEnd(position)
        } else {
            isScrolling = true
        }
        // Two 0 offsets in a row mean the pager is at rest. This undoes the isScrolling = true set
        // just above.
        if (lastPositionOffset == 0f && lastPositionOffset == positionOffset) {
            AppLogger.logDebug("ScaleTextTabLayout",
                StringBuilder("cache start: ").append(position)
                    .append(" , ").append(lastPositionOffset).append(", ").append(positionOffset)
                    .toString()
            )
            isScrolling = false
        }
        // A title is needed at position + 1. With one title, or at the last tab, nothing is scaled
        // and lastPositionOffset is not updated.
        if (textViews.size <= 1 || textViews.size == position + 1) {
            return
        }
        val left = textViews[position]
        val right = textViews[position + 1]
        // The left title shrinks from scaleRatio to 1 while the right one grows from 1. With
        // scaleRatio 1.5 and offset 0.4, scaleLeft is 0.2, giving left 1.3 and right 1.2.
        val scaleLeft = positionOffset * (scaleRatio - 1)
        val leftIndex = textViews.indexOf(left)
        val rightIndex = textViews.indexOf(right)
        setViewPivot(left, leftIndex)
        left.scaleX = scaleRatio - scaleLeft
        left.scaleY = scaleRatio - scaleLeft
        setViewPivot(right, rightIndex)
        right.scaleX = 1 + scaleLeft
        right.scaleY = 1 + scaleLeft
        lastPositionOffset = positionOffset
        invalidate()
    }

    /**
     * Only tabs whose custom view holds a text1 view are tracked. Every tab needs one for
     * textViews indexes to match tab positions.
     */
    override fun addTab(tab: TabLayout.Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        tab.view.isLongClickable = false
        tab.view.tooltipText = ""
        tab.view.clipChildren = false
        tab.view.clipToPadding = false
        tab.parent?.clipChildren = false
        tab.parent?.clipToPadding = false
        val tabView = tab.customView
        tabView?.let {
            val tv = it.findViewById<TextView>(android.R.id.text1)
            if (tv != null) {
                // The colour is read here, so the colour setters must run before tabs are added.
                if (setSelected) {
                    tv.setTextColor(bigTextColor)
                } else {
                    tv.setTextColor(normalTextColor)
                }
                // Inserted at the tab position, so updateTabTextSize can read this list by tab
                // position.
                textViews.add(position.coerceAtMost(textViews.size), tv)
            }
        }
    }

    private fun tabTextView(tab: TabLayout.Tab?): TextView? {
        val view = tab?.customView
        return view as? TextView ?: view?.findViewById(android.R.id.text1)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A TextView custom view is used as is; any other custom view supplies its text1 child,
        // as in addTab.
        selectTv = tabTextView(tab)
        selectTv?.typeface = bigTypeFace
        selectTv?.setTextColor(bigTextColor)
        tabSelectedListener?.onTabSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tv = tabTextView(tab)
        // lastPositionOffset stays -1 until the first scroll update, and until then the scale is
        // left as is.
        if (!isScrolling && lastPositionOffset != -1f) {
            tv?.scaleX = 1f
            tv?.scaleY = 1f
        }
        tv?.typeface = normalTypeFace
        tv?.setTextColor(normalTextColor)
        unSelectTv = tv
        tabSelectedListener?.onTabUnselected(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        tabSelectedListener?.onTabReselected(tab)
    }

    override fun removeAllTabs() {
        textViews.clear()
        super.removeAllTabs()
    }

    fun setNormalTextSize(size: Float): ScaleTextTabLayout {
        this.normalTextSize = size
        return this
    }

    /**
     * Clamped so the ratio is never below 1. Normal 14 with big 18 gives about 1.29. A big size of
     * 12 becomes 14, giving 1.
     */
    fun setBigTextSize(size: Float): ScaleTextTabLayout {
        this.bigTextSize = size
        if (this.bigTextSize < normalTextSize) {
            this.bigTextSize = normalTextSize
        }
        scaleRatio = if(normalTextSize == 0f) 1f else this.bigTextSize / normalTextSize
        return this
    }

    fun setNormalTextColor(color: Int): ScaleTextTabLayout {
        this.normalTextColor = color
        return this
    }

    fun setBigTextColor(color: Int):ScaleTextTabLayout {
        this.bigTextColor = color
        return this
    }

    /**
     * Takes effect at the next selection change or forceEnd.
     */
    fun setNormalTypeface(typeface: Typeface):ScaleTextTabLayout {
        normalTypeFace = typeface
        return this
    }

    fun setBigTypeface(typeface: Typeface):ScaleTextTabLayout {
        bigTypeFace = typeface
        return this
    }
}
