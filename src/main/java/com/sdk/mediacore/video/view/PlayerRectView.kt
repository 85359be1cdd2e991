/*
 * Overlay layout that draws a rectangle for each TargetInfo held by a RectPresenter, mapping
 * corners from a fixed 10000 × 10000 space onto the view's current size. The presenter, built with
 * this view, supplies the target list and paint and receives event messages. The view relays
 * messages up to an EventDispatcher parent and down to EventDispatcher children, and redraws
 * through invalidateView.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Message
import android.view.View
import com.sdk.common.datadefine.mediautils.bean.TargetInfo
import com.sdk.mediacore.proxy.MediaPlayerLayout
import com.sdk.mediacore.video.presenter.RectPresenter
import event.EventDispatcher
import extensions.postOnView
import player.view.OverlayHostLite
import player.view.PaintListOverlay
import callbacks.Callback

/**
 * 视频区域目标框绘制
 */
internal class PlayerRectView(context: Context) : MediaPlayerLayout(context),
    OverlayHostLite {
    /**
     * Typed as PaintListOverlay, so this view only uses the presenter's points, paint and
     * handleEventMessage.
     */
    private var mPresenter: PaintListOverlay<TargetInfo>? =
        RectPresenter(this)

    //标定总宽高
    private val rulerW = 10000.0f
    private val rulerH = 10000.0f

    init {
        initView(context)
        initData()
        initListener()
    }

    private fun initView(context: Context?) {
        // The alpha byte is 00, so the background is fully transparent.
        setBackgroundColor(Color.parseColor("#00000001"))
    }

    private fun initData() {}

    private fun initListener() {}
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        onDrawTargetRect(canvas)
    }

    /**
     * 绘制目标矩形框
     */
    private fun onDrawTargetRect(canvas: Canvas) {
        mPresenter?.let {
            // A null target list draws nothing; the list is read again on every onDraw.
            it.points?.let { targets ->
                for (info in targets) {
                    val rectF = RectF()
                    // A missing rect or corner falls back to 0; e.g. X1 = 2500 on an 800 px wide
                    // view gives 2500 / 10000 × 800 = 200 px, and a null rect gives an empty rect
                    // at the top-left corner.
                    rectF.left = ((info.rect?.X1?:0) / rulerW) * this.width
                    rectF.top = ((info.rect?.Y1?:0) / rulerH) * this.height
                    rectF.right = ((info.rect?.X2?:0) /rulerW) * this.width
                    rectF.bottom = ((info.rect?.Y2?:0) / rulerH) * this.height
                    // Every target is drawn with the presenter's single paint, so all rectangles
                    // share one color and style.
                    canvas.drawRect(rectF, it.paint)
                }
            }
        }
    }

    /**========================================================事件监控拦截派发========================================================  */
    /**
     * @return type: 是否有父控件接口
     */
    override fun checkParentIsDispatchEventInterface(): Boolean {
        return parent != null && parent is EventDispatcher
    }

    /**
     * @param eventMessage : 需要拦截的事件消息
     */
    override fun dispatchEventMessage(eventMessage: Message?) {
        // Passes the message down one level to each direct child implementing EventDispatcher.
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            //子窗口拦截事件
            if (childView is EventDispatcher) {
                val dispatcher = childView as EventDispatcher
                dispatcher.onInterceptEventMessage(eventMessage)
            }
        }
    }

    /**
     * @return type: 当前View
     */
    override fun getContextView(): View {
        return this
    }

    /**
     * @return 父窗口ID
     */
    override fun getParentViewId(): Int {
        return if (parent != null && parent is PlayerVideoView) (parent as PlayerVideoView).viewId else 0
    }

    override fun sendEventMessage(eventMessage: Message?) {
        // Sends the message up only if the direct parent implements EventDispatcher; otherwise it
        // is dropped.
        if (parent != null && parent is EventDispatcher) {
            val dispatcher = parent as EventDispatcher
            dispatcher.onInterceptEventMessage(eventMessage)
        }
    }

    override fun onInterceptEventMessage(eventMessage: Message?) {
        // Messages reaching this view from either direction end at the presenter.
        mPresenter?.handleEventMessage(eventMessage)
    }

    /**========================================================线程管理========================================================  */
    override fun postRun(block: () -> Any?) {
        this.postOnView(block)
    }
    override fun invalidateView() {
        // postInvalidate() schedules a redraw on the UI thread and may be called from any thread.
        postInvalidate()
    }
}
