/*
 * Pairs a vertical position with whether dragging continues or has ended.
 */
package com.sdk.mediacore.bean

class DragBean(var yAxis: Int, var type: DragType)
