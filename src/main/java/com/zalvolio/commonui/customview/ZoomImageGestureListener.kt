/*
 * Turns gesture-detector callbacks into actions on the zoomable image view. Drags pan a zoomed
 * image; at scale 1 or below, a mostly vertical drag drives swipe-to-dismiss and reports progress
 * to a listener. Flings hand off to the view's scroller and fling runnable, and a double-tap
 * toggles between 1x and 1.75x. Each gesture relies on onDown running first: it stops any fling or
 * pan animation and stores the displayed rect in preEventImgRect. onScroll and onFling read that
 * snapshot for edge checks and fling bounds.
 */
package com.zalvolio.commonui.customview

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.view.ViewCompat

import com.beldevo.superlive2.sartuptask.StartupUtils
import kotlin.math.absoluteValue

class ZoomImageGestureListener(val zoomImageView: ZoomImageView) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // While a pinch is running, the scale detector alone changes the matrix, so drags are
        // ignored.
        if (zoomImageView.scaleDetector.isInProgress) return false
        val dx = distanceX.absoluteValue
        val dy = distanceY.absoluteValue
        if (StartupUtils.getMatrixValues(zoomImageView, zoomImageView.zoomMatrix, zoomImageView)[0] <= 1) {
            if (zoomImageView.swipeToDismissEnabled && dy > dx) {
                zoomImageView.handlingDismiss = true
                zoomImageView.panImage(0f, distanceY)
                // vertical translation of the matrix
                val offset = StartupUtils.getMatrixValues(zoomImageView, zoomImageView.zoomMatrix, zoomImageView)[5].absoluteValue
                // Progress reaches 1 after a third of the view height and can go past it. For
                // example, an offset of 200 with viewHeight 1200 gives 200 / 400 = 0.5.
                zoomImageView.dismissProgressListener(offset / (zoomImageView.viewHeight / 3f))
            }
        } else {
            zoomImageView.panImage(distanceX, distanceY)
        }
        val parentDisallow = if (zoomImageView.disallowPagingWhenZoomed || zoomImageView.handlingDismiss) {
            true
        } else if (dx > dy) {
            // A positive distanceX means the finger moved left. If the image's right edge already
            // sits on the view's right edge, nothing more can be revealed, so the parent may take
            // the drag. The edge test reads the onDown snapshot and uses exact float equality.
            !(distanceX > 0 && zoomImageView.preEventImgRect.right == zoomImageView.viewWidth.toFloat()) &&
                    !(distanceX < 0 && zoomImageView.preEventImgRect.left == 0f)
        } else {
            !(distanceY > 0 && zoomImageView.preEventImgRect.bottom == zoomImageView.viewHeight.toFloat()) &&
                    !(distanceY < 0 && zoomImageView.preEventImgRect.top == 0f)
        }
        zoomImageView.parent?.requestDisallowInterceptTouchEvent(parentDisallow)
        // The scroll counts as consumed only once either axis moves more than touchSlop.
        return dx > zoomImageView.touchSlop || dy > zoomImageView.touchSlop
    }

    override fun onDown(e: MotionEvent): Boolean {
        zoomImageView.removeCallbacks(zoomImageView.flingRunnable)
        zoomImageView.scroller.forceFinished(true)

        zoomImageView.displayRect?.let { zoomImageView.preEventImgRect.set(it) }
        zoomImageView.panAnimator?.removeAllUpdateListeners()
        zoomImageView.panAnimator?.cancel()

        // DOWN must return true for other events to continue
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (zoomImageView.currentZoom <= 1) return false

        // These are the scroll ranges. For example, a rect width of 2000 in a 1000-wide view gives
        // maxX 1000, and a left of -300 starts the fling at x 300.
        val maxX = (zoomImageView.preEventImgRect.width() - zoomImageView.viewWidth).toInt()
        val maxY = (zoomImageView.preEventImgRect.height() - zoomImageView.viewHeight).toInt()

        zoomImageView.flingRunnable.lastX = -zoomImageView.preEventImgRect.left
        zoomImageView.flingRunnable.lastY = -zoomImageView.preEventImgRect.top

        // Velocities are negated because scroller positions grow opposite to the image's
        // translation.
        zoomImageView.scroller.fling(
            zoomImageView.flingRunnable.lastX.toInt(), zoomImageView.flingRunnable.lastY.toInt(),
            -velocityX.toInt(), -velocityY.toInt(),
            0, maxX,
            0, maxY
        )
        ViewCompat.postOnAnimation(zoomImageView, zoomImageView.flingRunnable)
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        zoomImageView.onClickListener?.onClick(zoomImageView)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        zoomImageView.onLongClickListener?.onLongClick(zoomImageView)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        zoomImageView.oldScale = StartupUtils.getMatrixValues(zoomImageView, zoomImageView.zoomMatrix, zoomImageView)[0]
        zoomImageView.setScaleAbsolute(
            if (StartupUtils.getMatrixValues(zoomImageView, zoomImageView.zoomMatrix, zoomImageView)[0] == 1f) {
                1.75f
            } else {
                1f
            }, e.x, e.y
        )
        return true
    }
}
