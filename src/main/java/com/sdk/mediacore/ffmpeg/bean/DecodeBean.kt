/*
 * Mutable holder for a decode id, file path and name, an observer and an optional cover bitmap.
 */
package com.sdk.mediacore.ffmpeg.bean

import android.graphics.Bitmap

import app.kotlin.compat.FfmpegObserver

class DecodeBean(
    var decodeId: Int,
    var filePath: String,
    var fileName: String,
    var ffmpegObserver: FfmpegObserver,
    var coverBitmap: Bitmap?
) {
}
