/*
 * ShapeSlotAdapter is one open class that serves many unrelated interfaces. Its kind is set by the
 * constructor: 22 from a Context, 12 with no arguments, or any value through the primary
 * constructor. Beyond that, kind is read only by toString. The bitmap methods create and recycle
 * bitmaps directly. The cursor methods behave as an empty sequence. The accessibility-bounds
 * adapter casts its items to AccessibilityNodeInfoCompat. The NetworkStateManager getter lazily
 * builds a single instance.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.compose.ui.graphics.m_2
import androidx.compose.ui.graphics.p_2
import androidx.compose.ui.graphics.v_2
import androidx.compose.ui.text.font.c_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.l_2
import androidx.customview.widget.FocusStrategy.BoundsAdapter
import androidx.customview.widget.FocusStrategy.CollectionAdapter
import app.grs.SlotItem
import bitmaps.BitmapProvider
import cursors.LongCursor
import geometry.Offsets
import java.util.NoSuchElementException
import app.outlined.AppHelpers
import sizing.SizeDefaults
import sizing.SizePreference
import slots.SlotListener
import unnamed.NetworkStateManager
import units.ScreenMetrics

open class ShapeSlotAdapter(@JvmField val kind : Int) : BitmapProvider, v_2, c_2,
    BoundsAdapter<Any>, CollectionAdapter<Any, Any>, l_2, LongCursor, SlotListener {

    /**
     * Building from a Context always sets kind 22.
     */
    constructor(context: Context) : this(22) {
        context.applicationContext
    }

    /**
     * The no-argument constructor sets kind 12.
     */
    constructor() : this(12) {
        androidx.emoji2.text.o_2()
        SizePreference().apply {
            prefWidth = SizeDefaults.WIDTH
            prefHeight = SizeDefaults.HEIGHT
            autoFix = false
        }
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun c(size: Long, layoutDirection: LayoutDirection, density: ScreenMetrics): m_2 {
        return p_2(AppHelpers.c(Offsets.ZERO, size))
    }

    /**
     * Returns true only for instances of the ExtendedShapeSlotAdapter subclass.
     */
    fun isExtended(): Boolean {
        return this is ExtendedShapeSlotAdapter
    }

    fun offsetTarget(src: Float, center: Float, offset: Float, target: PathTarget) {
        target.lineTo(src, 0F)
    }

    /**
     * Returns the shared NetworkStateManager, creating it on first use.
     */
    fun getNetworkStateManager(context: Context): NetworkStateManager {
        val current = NetworkStateManager.instance
        if (current != null) {
            return current
        }
        // The lock is taken on the class object and the instance is checked again inside it, so
        // concurrent first callers create only one manager. The manager is given the application
        // context, not the caller's context.
        return synchronized(NetworkStateManager::class.java) {
            NetworkStateManager.instance ?: NetworkStateManager(context.applicationContext).also {
                NetworkStateManager.instance = it
            }
        }
    }

    override fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }
    /**
     * Both ends of the cursor throw NoSuchElementException, and next() returns false, so the
     * cursor always reads as empty.
     */
    override fun firstLong(): Long {
        throw NoSuchElementException()
    }

    override fun lastLong(): Long {
        throw NoSuchElementException()
    }

    /**
     * The item must be an AccessibilityNodeInfoCompat; any other type throws ClassCastException.
     */
    override fun obtainBounds(item: Any, bounds: Rect) {
        (item as AccessibilityNodeInfoCompat).getBoundsInParent(bounds)
    }

    override fun size(id: Any): Int {
        return (id as androidx.collection.z_2).c
    }

    override fun next(): Boolean {
        return false
    }

    /**
     * A null element at the index is returned as null rather than failing the cast.
     */
    override fun get(id: Any, virtualSlotIndex: Int): Any? {
        return (id as androidx.collection.z_2).b[virtualSlotIndex] as AccessibilityNodeInfoCompat?
    }

    override fun createItem(): Any {
        return SlotItem()
    }

    override fun onSlotChanged(index: Int) {
    }

    override fun onSlotReset() {

    }

    /**
     * Kinds 8 and 10 are reachable only through the primary constructor, since the secondary ones
     * set 22 or 12.
     */
    override fun toString(): String {
        return when(kind) {
            8 -> "RectangleShape"

            10 -> "ReusedSlotId"

            else -> {
                super.toString()
            }
        }
    }
}
