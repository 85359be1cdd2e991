/*
 * Contract for a download request: two factories that each build a download task from an ffmpeg
 * proxy and an optional engine, or return null.
 */
package com.sdk.deviceaccessoperator.download.request

import engine.DownloadEngine
import app.download.BaseDownloadTask
import app.kotlin.compat.FfmpegProxy

interface BaseRequest {
    fun createAutoDownloadTask(ffmpegProxy: FfmpegProxy, downloadEngin: DownloadEngine?): BaseDownloadTask?
    fun createDownloadTask(ffmpegProxy: FfmpegProxy, downloadEngin: DownloadEngine?): BaseDownloadTask?
}
