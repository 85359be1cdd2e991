/*
 * Carries out draw calls by reusing two paints, one for fill and one for stroke, which are created
 * on first use and reconfigured on every call. obtainPaint picks or creates the paint for a style.
 * applyPaint handles solid colors and getFillPaint handles brushes; both then overwrite color,
 * shader, color filter, blend mode and bitmap filtering. Most properties are written to the
 * platform Paint only when the current value differs. Because the paints are shared, a paint
 * returned by one call is changed by the next call with the same style.
 */
package drawing

import android.graphics.Paint
import androidx.compose.ui.graphics.f_2
import androidx.compose.ui.graphics.j_2
import androidx.compose.ui.graphics.m_2
import androidx.compose.ui.unit.LayoutDirection
import com.google.android.gms.internal.auth.l_2
import geometry.Offset
import geometry.Size
import graphics.AndroidPaint

class CanvasDrawScope : DrawScope {

    /**
     * Holds the density, layout direction, canvas and size; the size is handed to a brush in
     * getFillPaint.
     */
    val drawParams: DrawParams
    /**
     * Each cached paint stays null until obtainPaint first asks for its style.
     */
    var fillPaint: AndroidPaint? = null
    var strokePaint: AndroidPaint? = null
    val canvas: l_2
    override val density: Float
        get() = drawParams.density.density

    override val fontScale: Float
        get() = drawParams.density.fontScale

    /**
     * The draw parameters start with the default density, left-to-right layout, an empty canvas
     * and zero size. The context object is built last, so the scope handed to it already has its
     * parameters.
     */
    init {
        this.drawParams = DrawParams().apply {
            this.density = DrawStyle.defaultDensity
            layoutDirection = LayoutDirection.Ltr
            canvas = EmptyCanvas()
            size = Size.Zero
        }
        this.canvas = l_2(this)
    }

    companion object {
        @JvmStatic
        fun applyPaint(
            drawScope: CanvasDrawScope,
            color: Long,
            style: DrawStyle,
            alpha: Float,
            colorFilter: m_2?,
            blendMode: Int
        ): AndroidPaint {	//这个application方法用于给Paint赋值
            val paint = drawScope.obtainPaint(style)
            var targetColor = color
            // An alpha of exactly 1.0 leaves the requested color untouched.
            if (alpha != 1.0f) {
                targetColor = j_2.b(color, j_2.d(color) * alpha)
            }
            // the platform paint's ARGB int moved into the packed color's upper bits
            if (!j_2.c((paint.internalPaint as Paint).color.toLong() shl 32, targetColor)) {
                paint.setColor(targetColor)
            }
            // A shader left by an earlier brush draw would hide the solid color, so it is cleared
            // on both the wrapper and the platform paint.
            if (paint.shader != null) {
                paint.shader = null
                (paint.internalPaint as Paint).shader = null
            }
            if (paint.colorFilter != colorFilter) {
                paint.colorFilter = colorFilter
            }
            if (!m_2.f(paint.blendMode, blendMode)) {
                paint.setBlendMode(blendMode)
            }
            // Solid-color draws always turn bitmap filtering on, whatever an earlier brush draw
            // set.
            if (!(paint.internalPaint as Paint).isFilterBitmap) {
                (paint.internalPaint as Paint).isFilterBitmap = true
            }
            return paint
        }
    }

    fun getFillPaint(
        brush: f_2?,
        style: DrawStyle,
        alpha: Float,
        colorFilter: m_2?,
        blendMode: Int,
        filterQuality: Int
    ): AndroidPaint {
        val paint = obtainPaint(style)
        if (paint.shader != null) {
            paint.shader = null
            (paint.internalPaint as Paint).shader = null
        }

        val targetColor = j_2.b
        if (!j_2.c((paint.internalPaint as Paint).color.toLong() shl 32, targetColor)) {
            paint.setColor(targetColor)
        }
        // The platform alpha runs from 0 to 255. For example, alpha 0.5 gives rint(127.5) = 128.
        if ((paint.internalPaint as Paint).alpha / 255.0f != alpha) {
            (paint.internalPaint as Paint).alpha = Math.rint((alpha * 255.0f).toDouble()).toFloat().toInt()
        }
        // A brush then sets its own shader, color and alpha over the solid defaults above.
        brush?.applyTo(drawParams.size, paint, alpha)
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (!m_2.f(paint.blendMode, blendMode)) {
            paint.setBlendMode(blendMode)
        }
        // filterQuality 0 turns bitmap filtering off, any other value turns it on
        if ((if ((paint.internalPaint as Paint).isFilterBitmap) 1 else 0) != filterQuality) {
            (paint.internalPaint as Paint).isFilterBitmap = filterQuality != 0
        }
        return paint
    }

    /**
     * Returns the cached paint for Fill or Stroke and creates it on first use with platform style
     * 0 or 1. Any other style throws NoWhenBranchMatchedException.
     */
    fun obtainPaint(style: DrawStyle): AndroidPaint {
        var paint: AndroidPaint
        if (style == Fill) {
            if (fillPaint == null) {
                paint = m_2.c()
                paint.setStyle(0)
                fillPaint = paint
            } else {
                paint = fillPaint!!
            }
        } else {
            if (style !is Stroke) {
                throw NoWhenBranchMatchedException()
            }
            if (strokePaint == null) {
                paint = m_2.c()
                paint.setStyle(1)
                strokePaint = paint
            } else {
                paint = strokePaint!!
            }
            // On every call the stroke paint takes the width, cap, miter and join of the stroke
            // style.
            val internalPaint = paint.internalPaint as Paint
            if (internalPaint.strokeWidth != style.width) {
                internalPaint.strokeWidth = style.width
            }
            // Turns the platform cap into 0, 1 or 2 so it can be compared with the style's cap; an
            // unknown cap counts as 0.
            val androidStrokeCapStyle = when (internalPaint.strokeCap) {
                Paint.Cap.BUTT -> 0
                Paint.Cap.ROUND -> 1
                Paint.Cap.SQUARE -> 2
                else -> 0
            }
            if (!m_2.h(androidStrokeCapStyle, style.cap)) {
                paint.setStrokeCap(style.cap)
            }
            if (internalPaint.strokeMiter != style.miter) {
                internalPaint.strokeMiter = style.miter
            }
            // Join codes are miter 0, round 1 and bevel 2, a different order from the Paint.Join
            // enum.
            val androidStrokeJoinStyle = when (internalPaint.strokeJoin) {
                Paint.Join.MITER -> 0
                Paint.Join.BEVEL -> 2
                Paint.Join.ROUND -> 1
                else -> 0
            }
            if (!m_2.i(androidStrokeJoinStyle, style.join)) {
                paint.setStrokeJoin(style.join)
            }
            // both path effects are always null, so this never applies
            if (null != null) {
                internalPaint.pathEffect = null
            }
        }
        return paint
    }

    override fun getDrawContext(): l_2 {
        return canvas
    }    //返回自己的DrawContext

    override fun drawArc(
        color: Long,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: m_2?,
        blendMode: Int
    ) {
        // Bounds are passed as left, top, right and bottom. For example, topLeft (10, 20) with
        // size 30×40 gives 10, 20, 40, 60.
        drawParams.canvas.m(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            applyPaint(
                this,
                color,
                style,
                alpha,
                colorFilter,
                blendMode
            )
        )
    }
}
