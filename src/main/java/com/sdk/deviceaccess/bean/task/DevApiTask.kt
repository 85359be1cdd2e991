/*
 * Task record carrying a DevApiRequest typed by T and its own observer, with isOnceTask set to
 * true.
 */
package com.sdk.deviceaccess.bean.task

import com.sdk.deviceaccess.devapi.request.DevApiRequest
import deviceapi.DeviceApiTaskObserver

/**
 * 设备提供的DevApi请求任务
 */
class DevApiTask<T> : BaseTask(true) {
    var devApiRequest: DevApiRequest<T>? = null
    var deviceApiTaskObserver: DeviceApiTaskObserver? = null
}
