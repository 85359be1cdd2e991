/*
 * Task record for a PTZ request with isOnceTask true, carrying command, position and speed
 * integers, a preset cruise flag and an optional callback.
 */
package com.sdk.deviceaccess.bean.task

import callbacks.ResultCallback2

/**
 * NK协议的云台请求任务实体
 */
class PTZTask : BaseTask(true) {
    var ptzCmd = 0
    var position = 0
    var speed = 0
    var isPresetCruiseRequest=false
    /**
     * Null by default, so a caller must check for null before invoking it with an Int and a
     * String.
     */
    var block: ((Int, String) -> Unit)? = null
    override fun toString(): String {
        return "PTZTask(${super.toString()} ptzCmd=$ptzCmd, position=$position, speed=$speed, isPresetCruiseRequest=$isPresetCruiseRequest)"
    }

}
