/*
 * Task record that names a subscription type as a string, empty by default, created with
 * isOnceTask true.
 */
package com.sdk.deviceaccess.bean.task

/**
 * 设备提供的DevApi订阅请求任务
 */
class SubscribeTask : BaseTask(true) {
   var subscribeType:String=""
    override fun toString(): String {
        return "SubscribeTask(${super.toString()} subscribeType=$subscribeType"
    }
}
