package com.sdk.deviceaccessoperator.download.request

import engine.DownloadEngine
import ffmpeg.FfmpegProxy
import task.DownloadTaskHandle

/**
 * Implementations return null when no task can be built; the engine may be absent.
 */
interface BaseRequest {
    fun createAutoDownloadTask(ffmpegProxy: FfmpegProxy, downloadEngin: DownloadEngine?): DownloadTaskHandle?
    fun createDownloadTask(ffmpegProxy: FfmpegProxy, downloadEngin: DownloadEngine?): DownloadTaskHandle?
}
