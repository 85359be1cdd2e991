/*
 * Task record that adds an authIndex value and passes true as isOnceTask to BaseTask.
 */
package com.sdk.deviceaccess.bean.task

/**
 *权限码任务
 */
class AuthCodeTask : BaseTask(true) {
    var authIndex: Int = 0
}
