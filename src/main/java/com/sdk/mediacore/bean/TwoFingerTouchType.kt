/*
 * Integer codes for two-finger touch states, counted up from a base of 4096 so each code is
 * distinct.
 */
package com.sdk.mediacore.bean

class TwoFingerTouchType {

    companion object{
        //无操作状态
        const val ACTION_IDLE = 4096

        //双指按下
        const val TWO_FINGER_DOWN = ACTION_IDLE + 1

        //双指移动
        const val ZOOM_ACTION_MOVE = ACTION_IDLE + 2

        //放大动作响应
        const val ENLARGE_GESTURE_RESPONSE = ACTION_IDLE + 3

        //缩小动作响应
        const val NARROW_GESTURE_RESPONSE = ACTION_IDLE + 4
    }
}
