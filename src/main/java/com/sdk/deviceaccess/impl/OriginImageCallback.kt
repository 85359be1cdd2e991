/*
 * Final step of the two-step image fetch. It copies the target image data kept from the first
 * reply onto the origin-image reply, then forwards that reply.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo

internal class OriginImageCallback(
    val targetImageImageInfo: EventSearchImageInfo?, val onComplete: (Int, EventSearchImageInfo?) -> Unit
) : (Int, EventSearchImageInfo?) -> Unit {

    //把之前目标图片的数据赋予给新图片的数据中
    override fun invoke(errorCode: Int, content: EventSearchImageInfo?) {
        // A null content is forwarded as null with its error code, and nothing is copied.
        content?.let {
            if (targetImageImageInfo != null) {
                //targetImageImageInfo为null的话，就不设置了
                it.targetImageData = targetImageImageInfo.targetImageData
            }
        }
        onComplete.invoke(errorCode, content)
    }
}
