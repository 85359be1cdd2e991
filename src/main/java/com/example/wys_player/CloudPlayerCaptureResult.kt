/*
 * Takes a capture result, null included, and does nothing with it.
 */
package com.example.wys_player

import com.sdk.mediacore.bean.CaptureBean

/** 截图结果回调（云播放器），结果不做处理。 */
object CloudPlayerCaptureResult : (CaptureBean?) -> Unit {
    override fun invoke(bean: CaptureBean?) {
    }
}
