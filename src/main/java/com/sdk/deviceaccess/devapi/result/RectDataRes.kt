/*
 * Holds a rectangle as its top-left and bottom-right points, each defaulting to the origin.
 */
package com.sdk.deviceaccess.devapi.result

data class RectDataRes(var leftTop: PointDataRes = PointDataRes(), var rightBottom: PointDataRes = PointDataRes())
{
    override fun toString(): String
    {
        return "RectDataRes(leftTop=$leftTop, rightBottom=$rightBottom)"
    }
}
