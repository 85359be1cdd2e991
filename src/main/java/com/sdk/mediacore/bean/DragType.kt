/*
 * Drag phase with integer values: 1 while dragging, 2 at drag end.
 */
package com.sdk.mediacore.bean

enum class DragType(val value: Int) {
    /**
     * 拖动
     */
    DRAGGING(1),

    /**
     * 拖动结束
     */
    DRAGEND(2)
}
