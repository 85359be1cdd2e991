/*
 * Serializable description of an event to draw: its start and end times in milliseconds, the view
 * width and height the points belong to, the point list, and an ARGB colour string defaulting to
 * opaque red.
 */
package com.sdk.mediacore.bean

import java.io.Serializable

/*
* 事件绘制类，接收此消息时，更新对应屏幕不同样式的点
* */
class EventLineDrawingModel(
    var startTime: Long,  //事件开始时间，毫秒值
    var endTime: Long,  //事件结束时间
    var scaleWidth: Int,  //控件宽度
    var scaleHeight: Int,  //控件高度
    var pointList: MutableList<EventPoint>,  //点集合
    var argb: String = "#FFFF0000" ) : Serializable{      //颜色值


    override fun toString(): String {
        return "EventLineDrawingModel(startTime=$startTime, endTime=$endTime, scaleWidth=$scaleWidth, scaleHeight=$scaleHeight, pointList=$pointList, argb='$argb')"
    }

}
