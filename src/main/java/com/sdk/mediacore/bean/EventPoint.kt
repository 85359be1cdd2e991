/*
 * Serializable pair of float x and y coordinates for one drawn point.
 */
package com.sdk.mediacore.bean

import java.io.Serializable

//点集合
class EventPoint(var pointX: Float,  //x坐标
                 var pointY: Float     //y坐标
) : Serializable{
    override fun toString(): String {
        return "EventPoint(pointX=$pointX, pointY=$pointY)"
    }

}
