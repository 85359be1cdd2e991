/*
 * Holds one integer x, y point, which defaults to the origin.
 */
package com.sdk.deviceaccess.devapi.result

data class PointDataRes(var x: Int = 0, var y: Int = 0) 
{
    override fun toString(): String
    {
        return "PointDataRes(x=$x, y=$y)"
    }
}
