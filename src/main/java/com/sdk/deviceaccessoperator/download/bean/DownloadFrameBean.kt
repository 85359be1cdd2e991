/*
 * Holds a downloaded video's frame width, height and encoding type.
 */
package com.sdk.deviceaccessoperator.download.bean

data class DownloadFrameBean(
    var frameWidth: Int = 0,
    var frameHeight: Int = 0,
    var encodeType:Int = 0//视频编码格式
)
