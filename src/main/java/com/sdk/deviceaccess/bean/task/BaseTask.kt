/*
 * Serializable base record that every task type below extends. Each subclass fixes isOnceTask
 * through its constructor argument and adds its own request fields. The fields here identify the
 * connection, device and channel, and hold optional callback and observer objects.
 */
package com.sdk.deviceaccess.bean.task

import connect.CommandMessage
import observer.DeviceStreamTaskObserver
import java.io.Serializable

open class BaseTask(var isOnceTask: Boolean = false) : Serializable {
    var taskId = 0
    var connectHandleId = 0
    var devId = ""
    var chIndex = 0
    /**
     * Null until set, while the other identifiers start at 0 or an empty string.
     */
    var devType: Int? = null
    var dwTaskId = 0
    var dHandlerCallback: CommandMessage? = null
    var deviceStreamTaskObserver: DeviceStreamTaskObserver? = null
    /**
     * Several subclasses embed this string in their own toString output.
     */
    override fun toString(): String {
        return "BaseTask(taskId=$taskId, dwTaskId=$dwTaskId, connectHandleId=$connectHandleId, devId='$devId', chIndex=$chIndex), isOnceTask=$isOnceTask"
    }


}
