/*
 * Fetches an event-search image in two steps. The first request passes true, and its
 * TargetImageCallback sends a second request for the same indexId when the first succeeds.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import deviceaccess.callbacks.EventSearchImageCallback

class DeviceQueryImpl(val deviceId: String, val cmdController: ApiTaskCmdController) {

    //先请求目标图片，成功后在回调中再请求原图
    fun reqEventSearchImage(indexId: String, onComplete: (Int, EventSearchImageInfo?) -> Unit) {
        cmdController.sendCmd(
            deviceId,
            EventSearchImageCallback(
                true, indexId, TargetImageCallback(indexId, this, onComplete)
            )
        )
    }
}
