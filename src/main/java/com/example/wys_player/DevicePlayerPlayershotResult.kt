/*
 * Turns a capture result into a success carrying the image path; a null bean or path gives an
 * empty string, never a failure.
 */
package com.example.wys_player

import com.sdk.mediacore.bean.CaptureBean

/** 截图结果回调（设备播放器），无结果时回传空路径。 */
class DevicePlayerPlayershotResult(
    private val callback: (Result<String>) -> Unit
) : (CaptureBean?) -> Unit {
    override fun invoke(bean: CaptureBean?) {
        val imagePath = bean?.path ?: ""
        callback.invoke(Result.success(imagePath))
    }
}
