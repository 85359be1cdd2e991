/*
 * Runs one recording download. start opens an ffmpeg recorder and asks the DownloadEngine for a
 * stream task. onStreamData parses each incoming pack and tracks whether a video key frame has
 * arrived at or after the record start, sending frame indexes back to the engine until then; it
 * also writes audio and video packs to the recorder and reports clamped progress. stop cancels
 * both tasks, using -1 in recorderTaskId and playbackTaskId to mean none. frameBeans keeps each
 * stream's video encode type and size so that packs lacking them can be filled in. saveRecord
 * moves the finished temp file into the media directory, with an optional JPEG thumbnail.
 */
package app.download

import android.graphics.Bitmap
import app.kotlin.compat.FfmpegObserver
import app.kotlin.compat.FfmpegProxy
import app.kotlin.compat.FfmpegProxyImpl
import app.media.AVPackParser
import app.util4.ImageUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccessoperator.download.bean.DownloadFrameBean
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.bean.RecordInfo
import com.sdk.deviceaccessoperator.download.request.DownloadRequest
import com.sdk.mediacore.ffmpeg.model.RecorderModel
import io.FileUtils
import java.io.File
import java.time.ZonedDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import app.outlined.AppHelpers
import logging2.AppLogger
import engine.DownloadEngine
import stream.StreamTaskObserver
import com.sdk.mediacore.ffmpeg.bean.DecodeBean
import textutil.TextConcat

/**
 * 下载任务
 *
 * @param request  下载请求任务对象
 * @param downloadObserver  回调
 * @param ffmpegProxy  转码器代理对象
 */
class DownloadTask(
    override val taskId: Long,
    val request: DownloadRequest,
    val downloadObserver: DownloadListener,
    val ffmpegProxy: FfmpegProxy,
    val playbackCallback: DownloadEngine?
) : BaseDownloadTask, StreamTaskObserver, FfmpegObserver {

    companion object {
        private const val TAG = "DevDownloadTask"
    }

    //最后一帧数据写入文件的时间戳
    var lastFrameTime = 0L

    //是否到达关键帧状态
    var keyFrameReached: Boolean = false

    //活动状态
    var active = false

    var baseTime: Long = 0

    /**
     * The single-thread executor is created with the task; shutdownExecutor shuts it down and
     * nulls it, so it is gone after stop.
     */
    var executor: ExecutorService? = Executors.newSingleThreadExecutor()

    // 录像Task的ID
    var recorderTaskId = -1

    /**
     * This is the engine task id from createDownloadTask, or -1 when there is none; stop cancels
     * it, and replyFrameIndex reports frame indexes against it.
     */
    var playbackTaskId = -1

    /**
     * Keyed by the engine task id passed to onStreamData; holds the last nonzero video encode
     * type, width and height seen for that stream.
     */
    val frameBeans = ConcurrentHashMap<Int, DownloadFrameBean>()

    val stopped = AtomicBoolean(false)

    /**
     * 停止下载流任务
     *
     * @param code         错误码
     * @param notifyFailed 是否回调失败
     */
    override fun stop(code: Int, notifyFailed: Boolean) {
        // Clears the run flag and timestamps before releasing the engine and recorder tasks.
        active = false
        baseTime = 0
        lastFrameTime = 0
        // Only a live engine task (id not -1) is cancelled, and the id is reset so a second stop
        // does not cancel it again.
        playbackTaskId.takeIf { it != -1 }?.run {
            playbackCallback?.cancelTask(playbackTaskId)
            playbackTaskId = -1
        }
        // The recorder is removed from the proxy's map by id and stopped with code; if the map no
        // longer holds it, the cast yields null and nothing is stopped. ffmpegProxy must be an
        // FfmpegProxyImpl here.
        recorderTaskId.takeIf { it != -1 }?.run {
            ((ffmpegProxy as FfmpegProxyImpl).recorderManager.recorders.remove(recorderTaskId) as RecorderModel?)
                ?.stopRecorder(code)
            recorderTaskId = -1
        }
        frameBeans.clear()
        // The failure callback fires only when notifyFailed is true, and only after both tasks are
        // released.
        notifyFailed.takeIf { it }?.apply { downloadObserver.onFailed(code) }
        stopped.getAndSet(true)
        shutdownExecutor()
    }

    /**
     * Opens this task's recorder in the temp folder (the MP4 is named after the download UUID)
     * and asks the engine for the record's stream; without an engine the task fails with -1002,
     * and with -1003 when the engine makes no task for it.
     */
    override fun start() {
        // A request with no downloadInfo is ignored with no callback at all.
        val info = downloadInfo ?: return
        val engine = playbackCallback ?: return downloadObserver.onFailed(RecorderModel.RECORD_FAILED_PARAM_ERROR)
        active = true
        info.downloadStatus = 1
        val tempDir = ImageUtils.pathOf(ImageUtils.getTempDir(DownloadManager.appContext)) + File.separator
        // The recorder is opened before the engine task exists, so recorderTaskId is already set
        // when onStreamData checks it.
        recorderTaskId = (ffmpegProxy as FfmpegProxyImpl).startRecorder(DecodeBean(0, tempDir, info.downloadUUID, this, null))
        playbackTaskId = engine.createDownloadTask(info, this)
        // -1: the engine could not make its task; the task fails and the queue moves on
        if (playbackTaskId == -1) return stop(RecorderModel.RECORD_FAILED_COMMON, true)
        // Streaming is started only after the id is stored, so replyFrameIndex and stop can refer
        // to it.
        engine.executeDownloadTask(playbackTaskId)
    }

    /**
     * Read from the request builder on each access; when it is null, start returns and both stream
     * callbacks do nothing.
     */
    override val downloadInfo: DownloadInfo?
        get() = request.requestBuilder?.downloadInfo

    /**
     * 拉流任务出错回调
     * @param errCode 错误码
     */
    override fun onStreamError(errCode: Int) {
        AppLogger.logDebug(
            TAG, TextConcat.concat(errCode, "onStreamTaskError dwErrCode = ")
        )
        // ERRCODE_SUCCESS_200 is ignored, ERRCODE_STREAM_END_601 reports success, and any other
        // code stops this task through DeviceTimeMaps.stopTask.
        request.requestBuilder?.downloadInfo?.run {
            if (errCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                if (errCode == DeviceErrorCode.ERRCODE_STREAM_END_601.code) {
                    downloadObserver.onSuccess()
                } else {
                    AppLogger.logDebug(TAG, "onStreamTaskError onFailed  downLoad")
                    time.DeviceTimeMaps.stopTask(this@DownloadTask, errCode, 1)
                }
            }
        }

    }

    /**
     * 拉流数据回调
     * @param data  数据
     * @param task 任务ID
     */
    override fun onStreamData(task: Int, data: ByteArray?) {
        request.requestBuilder?.downloadInfo?.let {
            data?.run {
                // Each pack is parsed for the info's channel index; a null pack skips every later
                // step, but its stream still gets an empty frame bean.
                val pack = AVPackParser.parseAVPack(it.chIndex, data)
                if (!frameBeans.containsKey(task)) frameBeans[task] = DownloadFrameBean()
                pack?.run {
                    // When deviceTimeFormat is not 1, the whole-second part of mLTime is shifted
                    // by the local zone offset and the sub-second remainder is kept. Example:
                    // mLTime 3600000500 with offset +3600 s gives 500 + (3600 - 3600) * 1000000 =
                    // 500.
                    if (it.deviceTimeFormat != 1) {
                        mLTime =
                            mLTime % 1000000 + (mLTime / 1000000 - ZonedDateTime.now().offset.totalSeconds) * 1000000
                    }
                    if (isVideo()) {
                        // Packs that carry a size update the stream's bean; packs with width or
                        // height 0 take the last stored encode type and size, or 0 if there are
                        // none yet.
                        if (mIVideoWidth != 0 && mIVideoHeight != 0) {
                            frameBeans[task]?.encodeType = mIEncodeType
                            frameBeans[task]?.frameWidth = mIVideoWidth
                            frameBeans[task]?.frameHeight = mIVideoHeight
                        } else {
                            mIEncodeType = frameBeans[task]?.encodeType ?: 0
                            mIVideoWidth = frameBeans[task]?.frameWidth ?: 0
                            mIVideoHeight = frameBeans[task]?.frameHeight ?: 0
                        }
                    } else if (isAudio()) {
                        // Audio packs take the stream's video size but keep their own encode type.
                        mIVideoWidth = frameBeans[task]?.frameWidth ?: 0
                        mIVideoHeight = frameBeans[task]?.frameHeight ?: 0
                    }
                    //当前帧时间到达录像开始时间后，等待视频关键帧
                    if (!keyFrameReached && mLTime / 1000000 >= it.recordStartTime) {
                        keyFrameReached = isKeyFrame() && isVideo()
                    }
                    // Packs before the start, or before the first key frame, have their index
                    // reported back to the engine.
                    if ((mLTime / 1000000) < it.recordStartTime || !keyFrameReached) {
                        val keyFrame = mBKeyFrame
                        replyFrameIndex(mIFrameIndex, mIStreamID, keyFrame)
                    }
                    //写入录像并回写Pack给playbackCallback
                    if (recorderTaskId != -1) {
                        if (isAudio()) {
                            (ffmpegProxy as FfmpegProxyImpl).writePack(recorderTaskId, pack)
                            playbackCallback?.onWriteAVPack(task, pack)
                        } else if (isVideo()) {
                            (ffmpegProxy as FfmpegProxyImpl).writePack(recorderTaskId, pack)
                            playbackCallback?.onWriteAVPack(task, pack)
                        }
                    }

                    if (isVideo()) {
                        // Progress is the integer percent of the record span in seconds, with end
                        // taken as recordEndTime + 1 so equal start and end do not divide by zero.
                        // Example: start 100, recordEndTime 199, frame at 150 gives 50 * 100 / 100
                        // = 50.
                        val end = it.recordEndTime + 1
                        val start = it.recordStartTime
                        val time = (mLTime / 1000000).toInt()
                        var progress: Int = (time - start) * 100 / (end - start)
                        AppLogger.logDebug(
                            TAG,
                            "onStreamTaskSuccess frameType = $byFrameType encodeType = $mIEncodeType, progress = $progress, taskId = $task" + " , endTime = $end" + " , startTime = $start" + " , curTime = $time" + " ,avP.m_lTime = $mLTime" + ",avP.m_lRelativeTime = $mLRelativeTime"
                        )
                        // Clamped to 0..100 for frames before the start or past the end.
                        progress = if (progress > 100) 100 else progress
                        progress = if (progress >= 0) progress else 0
                        downloadObserver.onDownLoading(progress)
                    }
                    lastFrameTime = mLTime

                }
            }
        }
    }

    /**
     * 回传当前帧信息
     * @param frameIndex  当前发送的帧Index
     * @param streamID  流id
     * @param isKeyFrame  是否是关键帧
     */
    fun replyFrameIndex(frameIndex: Int, streamID: Int, isKeyFrame: Boolean) {
        AppLogger.logDebug(
            TAG,
            "replyFrameIndex isKeyFrame = $isKeyFrame" + " ,frameIndex = $frameIndex" + " , streamID = $streamID"
        )
        // Sent with the current playbackTaskId, which is -1 after stop.
        playbackCallback?.sendPlaybackIndex(playbackTaskId, frameIndex)
    }

    /**
     * 保存录像
     *
     * @param fileName     文件名
     * @param filePath     文件路径
     * @param thumbnail    图片
     * @param downloadInfo 下载任务基础信息
     */
    fun saveRecord(
        fileName: String, filePath: String, thumbnail: Bitmap?, downloadInfo: DownloadInfo, scaleEnabled: Boolean
    ) {
        AppLogger.logDebug(AppHelpers.logTag(this), "DevDownloadTask insert saveRecord fileName = $fileName filePath = $filePath ")
        try {
            // The target is the media directory plus fileName; the temp source must exist and be
            // non-empty, otherwise the task fails and nothing is copied.
            val recorderPath = ImageUtils.pathOf(DownloadManager.getMediaDir()) + File.separator + fileName
            val source = File(filePath).takeIf { it.exists() && it.length() > 0 } ?: run {
                AppLogger.logError(AppHelpers.logTag(this@DownloadTask), "saveRecord error tempFile illegal")
                downloadObserver.onFailed(-1003)
                return
            }
            // The temp file is deleted only after the copy returns; a copy failure jumps to the
            // catch and leaves it in place.
            FileUtils.copy(source, File(recorderPath))
            source.delete()

            // The replace covers every "mp4" in fileName, not only the extension, so mp4clip.mp4
            // becomes jpgclip.jpg.
            val picturePath =
                ImageUtils.pathOf(DownloadManager.getMediaDir()) + File.separator + fileName.replace("mp4", "jpg")
            // The bitmap is recycled after saving, so callers must not use it afterwards.
            thumbnail?.run {
                ImageUtils.saveBitmap(this, picturePath)
                recycle()
            }
            // picturePath is recorded even when there was no thumbnail to save.
            playbackCallback?.saveRecordInfo(
                RecordInfo(
                    fileName,
                    recorderPath,
                    picturePath,
                    downloadInfo.taskName,
                    System.currentTimeMillis()
                ), downloadInfo, scaleEnabled
            )
        } catch (e: Exception) {
            AppLogger.logError(AppHelpers.logTag(this), "saveRecord error = $e")
            downloadObserver.onFailed(-1003)
        }
    }

    /**
     * 停止线程池
     */
    fun shutdownExecutor() {
        // Repeated calls do nothing, because executor is null after the first one.
        try {
            executor?.run {
                if (!isShutdown) shutdown()
                executor = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        return "DownloadTask(" + "request=$request, " + "downloadListener=$downloadObserver, " + "ffmpegProxy=$ffmpegProxy)"
    }


}
