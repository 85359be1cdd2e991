/*
 * A mutable holder for density, layout direction, canvas and size that compares by value across
 * all four fields. The first three are lateinit, so equals, hashCode and toString throw
 * UninitializedPropertyAccessException if called before they are set.
 */
package drawing

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.LayoutDirection
import geometry.Size
import unit.Density

class DrawParams {

    lateinit var density: Density   //设备密度
    lateinit var layoutDirection: LayoutDirection    //布局方向
    lateinit var canvas: Canvas  //画布
    var size: Size = Size.Zero

    /**
     * Two instances are equal only when all four fields match; an instance is always equal to
     * itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DrawParams) return false

        if (density != other.density) return false
        if (layoutDirection != other.layoutDirection) return false
        if (canvas != other.canvas) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, each step multiplying by 31, so equal
     * instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + canvas.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrawParams(density=$density, layoutDirection=$layoutDirection, canvas=$canvas, size=$size)"
    }

}
