/*
 * Overlay layout that outlines itself and draws lines or closed shapes from a LinePresenter,
 * scaled from each shape's own ruler size to the view's current pixel size. The presenter is built
 * with this view and holds what drawing reads: the selected and enabled flags, the paints and the
 * shape list. Event messages go up to an EventDispatcher parent, down to EventDispatcher children,
 * and into the presenter; the presenter can ask for a redraw through updateView or invalidateView.
 */
package com.sdk.mediacore.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.os.Message
import android.view.View
import com.sdk.mediacore.proxy.MediaPlayerLayout
import com.sdk.mediacore.video.presenter.LinePresenter
import event.EventDispatcher
import extensions.postOnView
import player.view.OverlayHost
import player.view.PaintOverlay
import callbacks.Callback

/**
 * 视频边界提示框
 */
internal class PlayerBorderView(context: Context) : MediaPlayerLayout(context), OverlayHost {
    /**
     * Property initializers run before the init block, so the presenter exists before initView is
     * called.
     */
    private var mPresenter: LinePresenter? = LinePresenter(this)

    init {
        initView(context)
        initData()
        initListener()
    }

    private fun initView(context: Context?) {
        // The alpha byte is 00, so the background is fully transparent and only what onDraw paints
        // shows.
        setBackgroundColor(Color.parseColor("#00dddddd"))
    }

    private fun initData() {}
    fun isVideoViewSelected(): Boolean {
        // Returns the presenter's enabled flag, not its selected flag, and false when there is no
        // presenter.
        return if (mPresenter != null) mPresenter!!.isEnabled() else false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //是否选中该监控视图
        if (mPresenter != null) {
            // The border appears only while selected; enabled picks getTextPaint, otherwise
            // getStrokePaint, with the same four edges either way.
            if (mPresenter!!.isSelected()) {
                if (mPresenter!!.isEnabled()) {
                    // Edges in order top, left, right, bottom, along the view's bounds from (0,0)
                    // to (width,height).
                    canvas.drawLine(
                        0f,
                        0f,
                        this.width.toFloat(),
                        0f,
                        mPresenter!!.getTextPaint()
                    )
                    canvas.drawLine(
                        0f,
                        0f,
                        0f,
                        this.height.toFloat(),
                        mPresenter!!.getTextPaint()
                    )
                    canvas.drawLine(
                        this.width.toFloat(),
                        0f,
                        this.width.toFloat(),
                        this.height.toFloat(),
                        mPresenter!!.getTextPaint()
                    )
                    canvas.drawLine(
                        0f,
                        this.height.toFloat(),
                        this.width.toFloat(),
                        this.height.toFloat(),
                        mPresenter!!.getTextPaint()
                    )
                } else {
                    canvas.drawLine(
                        0f,
                        0f,
                        this.width.toFloat(),
                        0f,
                        mPresenter!!.getStrokePaint()
                    )
                    canvas.drawLine(
                        0f,
                        0f,
                        0f,
                        this.height.toFloat(),
                        mPresenter!!.getStrokePaint()
                    )
                    canvas.drawLine(
                        this.width.toFloat(),
                        0f,
                        this.width.toFloat(),
                        this.height.toFloat(),
                        mPresenter!!.getStrokePaint()
                    )
                    canvas.drawLine(
                        0f,
                        this.height.toFloat(),
                        this.width.toFloat(),
                        this.height.toFloat(),
                        mPresenter!!.getStrokePaint()
                    )
                }
            }
        }

        //绘制事件线和区域
        onDrawRulerLines(canvas)
    }

    /***
     * 绘制事件线/区域
     */
    private fun onDrawRulerLines(canvas: Canvas) {
        // One fillPaint serves every shape: its color is overwritten per shape, so afterwards it
        // keeps the last shape's argb.
        mPresenter?.let {
            for (point in it.points) {
                it.fillPaint.color = Color.parseColor(point.argb)
                //获取设置标尺宽高
                val rulerW = point.scaleWidth
                val rulerH = point.scaleHeight
                // Two points give one segment, more than two a closed path, and zero or one point
                // draws nothing.
                if (point.pointList.size == 2) {
                    val p0 =
                        point.pointList.get(0)
                    val p1 =
                        point.pointList.get(1)
                    //坐标转换
                    val startX = (p0.pointX / rulerW.toFloat()) * this.width
                    val startY = (p0.pointY / rulerH.toFloat()) * this.height
                    val stopX = (p1.pointX / rulerW.toFloat()) * this.width
                    val stopY = (p1.pointY / rulerH.toFloat()) * this.height
                    canvas.drawLine(
                        startX,
                        startY,
                        stopX,
                        stopY, it.fillPaint
                    )
                } else if (point.pointList.size > 2) {
                    val l = point.pointList
                    val path = Path()
                    val p0 =
                        point.pointList.get(0)
                    //坐标转换
                    val startX = (p0.pointX / rulerW.toFloat()) * this.width
                    val startY = (p0.pointY / rulerH.toFloat()) * this.height
                    path.moveTo(startX, startY)
                    // The loop starts again at the first point, so the first lineTo is a
                    // zero-length segment; close() then joins the last point back to the start.
                    for (dot in l) {
                        //坐标转换
                        val stopX = (dot.pointX / rulerW.toFloat()) * this.width
                        val stopY = (dot.pointY / rulerH.toFloat()) * this.height
                        path.lineTo(stopX, stopY)
                    }
                    path.close()
                    canvas.drawPath(path, it.fillPaint)
                }
            }
        }
    }

    private fun initListener() {}

    /**========================================================事件监控拦截派发========================================================  */
    /**
     * @return type: 是否有父控件接口
     */
    override fun checkParentIsDispatchEventInterface(): Boolean {
        // The is check already fails for null, so this is true only when the direct parent
        // implements EventDispatcher.
        return parent != null && parent is EventDispatcher
    }

    /**
     * @param eventMessage : 需要拦截的事件消息
     */
    override fun dispatchEventMessage(eventMessage: Message?) {
        // Passes the message down one level: each direct child implementing EventDispatcher
        // receives it, and other children are skipped.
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
        // Gives 0 when there is no parent or the parent is not a PlayerVideoView.
        return if (parent != null && parent is PlayerVideoView) (parent as PlayerVideoView).viewId else 0
    }

    override fun sendEventMessage(eventMessage: Message?) {
        // Sends the message up to the direct parent only if it implements EventDispatcher;
        // otherwise it is dropped.
        if (parent != null && parent is EventDispatcher) {
            val dispatcher = parent as EventDispatcher
            dispatcher.onInterceptEventMessage(eventMessage)
        }
    }

    override fun onInterceptEventMessage(eventMessage: Message?) {
        // Messages reaching this view from either direction end at the presenter and are not
        // relayed further here.
        mPresenter?.handleEventMessage(eventMessage)
    }

    /**========================================================线程管理========================================================  */
    override fun postRun(block: () -> Any?) {
        this.postOnView(block)
    }
    override fun updateView() {
        // invalidate() must run on the UI thread, while invalidateView uses postInvalidate(),
        // which may be called from any thread.
        invalidate()
    }
    override fun invalidateView() {
        postInvalidate()
    }
}
