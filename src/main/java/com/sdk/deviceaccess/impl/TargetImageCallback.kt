/*
 * Handles the reply to the first request of the two-step image fetch. On success it sends a second
 * EventSearchImageCallback request for the same index with false. It hands the target reply to
 * OriginImageCallback so the two can be merged. Any other code goes straight to the caller with
 * the target content.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import deviceaccess.callbacks.EventSearchImageCallback

internal class TargetImageCallback(
    val index: String, val owner: DeviceQueryImpl, val onComplete: (Int, EventSearchImageInfo?) -> Unit
) :
    (Int, EventSearchImageInfo?) -> Unit {

    //缓存目标图片的数据
    override fun invoke(errorCode: Int, content: EventSearchImageInfo?) {
        if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            owner.cmdController.sendCmd(
                owner.deviceId,
                EventSearchImageCallback(
                    false, index, OriginImageCallback(content, onComplete)
                )
            )
        } else {
            onComplete.invoke(errorCode, content)
        }
    }
}
