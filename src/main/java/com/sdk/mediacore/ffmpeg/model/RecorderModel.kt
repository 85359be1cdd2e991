/*
 * Writes incoming AVPack audio and video frames into recording files through an H264Decode
 * recorder and reports progress back to a DownloadTask. setDecodeBean must be called first:
 * recordFrame returns at once while no RecorderFileBean exists. recordFrame starts the recorder
 * lazily and drops frames until the first video key frame. It rolls over to a new part file
 * through stopPartRecorder when a key frame changes the video resolution or encode type, or when
 * the byte count passes a limit. Every frame's index, stream id and key flag are copied into a
 * shared avPack snapshot, which replyFrameIndex reads under avPackLock and hands to the
 * DownloadTask. stopRecorder ends the whole session and reports success or failure to that task.
 */
package com.sdk.mediacore.ffmpeg.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.download.DownloadTask
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.bean.PartDownloadExtension
import com.sdk.deviceaccessoperator.download.request.DownloadRequest
import com.sdk.mediacodec.AudioCodec
import com.sdk.mediacodec.H264Decode
import com.sdk.mediacore.bean.MediaCodecEncodeType
import com.sdk.mediacore.ffmpeg.bean.DecodeBean
import com.sdk.mediacore.ffmpeg.bean.RecorderFileBean
import fileutil.isValidFilePath
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import logging2.AppLogger

class RecorderModel {
    private var decodeBean: DecodeBean? = null

    fun getDecodeBean(): DecodeBean? = decodeBean

    private var recorderFileBean: RecorderFileBean? = null
    private var h264PicDecode: H264Decode? = null
    private var h264Recorder: H264Decode? = null
    private var g711Decode: AudioCodec? = null
    /**
     * Copy of the last key frame whose byIPFrameType differs from VI_FRAME_TYPE; cleared whenever
     * a part is closed.
     */
    private var mIFrame: AVPack? = null
    private var replayFrameIndexFlag = false //回复帧索引标志位
    private val recorderFileLock = ReentrantLock()
    private var avPackLock = ReentrantLock()
    /**
     * Built once from the first frame recordFrame ever sees and kept across parts; afterwards only
     * its key flag, frame index and stream id are overwritten per frame.
     */
    private var avPack: AVPack? = null

    /**
     * Builds a new AVPack by passing every field of the source to the constructor, so later
     * changes to the copy's fields leave the caller's frame untouched.
     */
    private fun clone(avPack: AVPack): AVPack {
        return AVPack(
            avPack.mStreamType,
            avPack.mIChannel,
            avPack.mISourceBuffer,
            avPack.mISourceLength,
            avPack.mLTime,
            avPack.mBKeyFrame,
            avPack.mIVideoWidth,
            avPack.mIVideoHeight,
            avPack.mLRelativeTime,
            avPack.mIFrameIndex,
            avPack.mIStreamID,
            avPack.mIEncodeType,
            avPack.byIPFrameType,
            avPack.byFrameType,
            avPack.descList
        )
    }

    /**
     * Moves the session to its next file index under recorderFileLock, calling checkSucc before
     * the increment; does nothing when no session exists.
     */
    private fun incRecorderFileBeanIndex() {
        recorderFileLock.lock()
        try {
            recorderFileBean = recorderFileBean?.apply {
                checkSucc()
                curIndex = (curIndex + 1)
            }
        } finally {
            recorderFileLock.unlock()
        }
    }

    /**
     * Closes the current part: stops and releases the recorder if one exists, loads the thumbnail
     * written for this part as the cover bitmap, and copies the part's real name and path into
     * decodeBean. It then resets every per-part field, so the next frame starts a fresh file that
     * waits for a video key frame.
     */
    private fun innerStopRecorder() {
        h264Recorder?.run {
            AppLogger.logDebug(TAG, "innerStopRecorder")
            h264Recorder?.StopRecord()
            AppLogger.logInfo("", "2 H264Decode cleanup")
            h264Recorder?.cleanup()
            h264Recorder = null
        }
        var bitmap: Bitmap? = null
        try {
            // A missing or unreadable thumbnail leaves bitmap null, and an exception is swallowed
            // here, so the cover is simply cleared.
            bitmap = BitmapFactory.decodeFile(recorderFileBean?.curFileRealPicName)
        } catch (e: Exception) {
        }
        decodeBean?.run { coverBitmap = bitmap }
        recorderFileBean?.run { curFileRealName }?.run { decodeBean?.fileName = this }
        recorderFileBean?.run { curFileRealPath }?.run { decodeBean?.filePath = this }
        // Zero width and height turn off the resolution-change check in recordFrame until a new
        // video key frame sets them again.
        iRecPreviousWidth = 0
        iRecPreviousHeight = 0
        iRecEncodeType = MediaCodecEncodeType.H264.ordinal
        lRecFileSize = 0
        savePicSucc = false
        isWaitIFrame = true
        lastFrameTime = 0.toLong()
        mIFrame = null
        averInternal = 0.toLong()
    }

    /**
     * Returns early when there is no observer or no snapshot yet. It reads the three fields under
     * the lock and releases the lock before calling the task, so the callback never runs while the
     * lock is held. The cast throws if the observer is not a DownloadTask.
     */
    private fun replyFrameIndex() {
        val ffmpegObserver = decodeBean?.ffmpegObserver ?: return
        avPackLock.lock()
        val avPack = avPack
        if (avPack == null) {
            avPackLock.unlock()
            return
        }
        val iKeyFrame = avPack.mBKeyFrame
        val mIFrameIndex = avPack.mIFrameIndex
        val mIStreamID = avPack.mIStreamID
        avPackLock.unlock()
        (ffmpegObserver as DownloadTask)
            .replyFrameIndex(mIFrameIndex, mIStreamID, iKeyFrame)
    }

    /**
     * Only key frames with a non-empty target name are tried. The picture decoder is created
     * lazily with the frame's encode type and size. It is released after a successful save and
     * kept after a failure for the next attempt. A null decoder counts as result -1.
     */
    private fun saveVideoThumbPic(pSaveFrame: AVPack?, recordFirstPicName: String?): Boolean {
        if (pSaveFrame == null || !pSaveFrame.mBKeyFrame || TextUtils.isEmpty(recordFirstPicName)) return false
        if (h264PicDecode == null) {
            h264PicDecode = H264Decode().apply {
                initH264Decode(
                    pSaveFrame.mIEncodeType, pSaveFrame.mIVideoWidth,
                    pSaveFrame.mIVideoHeight, true
                )
            }
        }
        val iRet = h264PicDecode?.SaveImage(
            pSaveFrame.mISourceBuffer, pSaveFrame.mISourceLength,
            pSaveFrame.mIVideoWidth, pSaveFrame.mIVideoHeight, recordFirstPicName
        ) ?: -1
        if (iRet >= 0) {
            AppLogger.logInfo("", "1 H264Decode cleanup")
            h264PicDecode?.cleanup()
            h264PicDecode = null
        }
        return iRet >= 0
    }

    /**
     * Reset by innerStopRecorder, so each part gets its own thumbnail attempt.
     */
    private var savePicSucc = false
    /**
     * Starts a new session from the bean's path and name; recordFrame does nothing until this has
     * been called.
     */
    fun setDecodeBean(decodeBean: DecodeBean) {
        recorderFileBean = RecorderFileBean(decodeBean.filePath, decodeBean.fileName)
        this.decodeBean = decodeBean
        replayFrameIndexFlag = true
    }

    /**
     * Fixed audio parameters handed to StartRecord: 8000 Hz, one channel, bit rate 8000.
     */
    private val audioSampleRate = 8000
    private val audioChannels = 1
    private val audioBitRate = 8000

    @Synchronized
    private fun startRecorder(path: String?) {
        if (h264Recorder != null) {
            return
        }
        h264Recorder = H264Decode()
        AppLogger.logDebug(
            TAG,
            "startRecorder path = $path"
        )
        if (!path.isValidFilePath) {
            AppLogger.logDebug(TAG, "stopRecorder")
            stopRecorder(RECORD_FAILED_NO_MEMORY)
            return
        }
        // The last argument uses integer division, e.g. averInternal 33333 gives 33, and any gap
        // under 1000 gives 0.
        h264Recorder?.StartRecord(
            path, iRecEncodeType, audioSampleRate, audioChannels, audioBitRate.toLong(),
            averInternal.toInt() / 1000
        )
        h264Recorder?.setFrameCountCallback(object : H264Decode.FrameCountCallback {
            override fun onFrameCountChanged(
                videoFrameCount: Int,
                audioFrameCount: Int
            ) {
                // Each frame-count change from the native recorder reports the latest frame index.
                replyFrameIndex()
            }
        })
        h264Recorder?.setRecorderFrameCountCallback()
        recorderFileBean?.run { curFileRealName }?.run { decodeBean?.fileName = this }
        recorderFileBean?.run { curFileRealPath }?.run { decodeBean?.filePath = this }
    }

    /**
     * Closes the finished part and advances the file index. The part record is saved with the
     * finished part's name and path, because innerStopRecorder copied them before the increment.
     * Example: partIndex 0 becomes 1 and the UUID gets the suffix "_part-1". Without downloadInfo
     * nothing is saved.
     */
    fun stopPartRecorder() {
        innerStopRecorder()
        incRecorderFileBeanIndex()
        decodeBean?.run {
            val downloadTask = ffmpegObserver as DownloadTask
            val requestBuilder: DownloadRequest.Builder? = downloadTask.request.requestBuilder
            val downloadInfo: DownloadInfo = requestBuilder?.downloadInfo ?: return@run
            AppLogger.logDebug("DevDownloadTask", "onStopPartRecorder downloadInfo = $downloadInfo")
            val partDownloadData = downloadInfo.partDownloadData ?: PartDownloadExtension()
            val partIndex = partDownloadData.partIndex + 1
            partDownloadData.partDownloadUUID = "${UUID.randomUUID()}_part-$partIndex"
            partDownloadData.partIndex = partIndex
            downloadInfo.partDownloadData = partDownloadData
            downloadTask.saveRecord(fileName, filePath, coverBitmap, downloadInfo, true)
        }
    }

    /**
     * Clearing recorderFileBean makes every later recordFrame call return early. The compareAndSet
     * on the task's stopped flag lets the reporting below run at most once per task.
     */
    fun stopRecorder(code: Int = RECORD_FAILED_UNKNOWN) {
        replayFrameIndexFlag = false
        innerStopRecorder()
        recorderFileBean = null
        decodeBean?.run {
            val downloadTask = ffmpegObserver as DownloadTask
            val recorderStopped: AtomicBoolean = downloadTask.stopped
            if (!recorderStopped.compareAndSet(false, true)) {
                return@run
            }
            downloadTask.shutdownExecutor()
            val requestBuilder: DownloadRequest.Builder? = downloadTask.request.requestBuilder
            val downloadInfo: DownloadInfo = requestBuilder?.downloadInfo ?: return@run
            AppLogger.logDebug("DevDownloadTask", "onStopRecorder downloadInfo = $downloadInfo")
            var resultCode = code
            // Only the default code is resolved: status 4 gives RECORD_SUCCESS, anything else
            // RECORD_FAILED_COMMON. Explicit codes pass through, but status 4 still leads to a
            // save instead of onFailed.
            if (resultCode == RECORD_FAILED_UNKNOWN) {
                resultCode = if (downloadInfo.downloadStatus == 4) RECORD_SUCCESS else RECORD_FAILED_COMMON
            }
            if (downloadInfo.downloadStatus == 4) {
                if (downloadInfo.partDownloadData != null) {
                    downloadInfo.extension = ""
                }
                downloadTask.saveRecord(fileName, filePath, coverBitmap, downloadInfo, false)
            } else {
                downloadTask.downloadObserver.onFailed(resultCode)
            }
        }
    }

    /**
     * Width, height and encode type of the last video key frame in the current part, used to
     * detect a format change.
     */
    private var iRecPreviousWidth = 0
    private var iRecPreviousHeight = 0
    private var iRecEncodeType = MediaCodecEncodeType.H264.ordinal
    /**
     * Sum of the source lengths of frames written to the current part.
     */
    private var lRecFileSize: Long = 0
    /**
     * True until the current part has received a video key frame; frames before that are not
     * written.
     */
    private var isWaitIFrame = true

    private var lastFrameTime: Long = 0 // 上一帧的时间 意为计算上两个音视频帧时间差
    /**
     * Despite the name, this holds only the latest gap between two non-zero relative times, e.g.
     * 1040 after 1000 gives 40.
     */
    private var averInternal: Long = 0 // 平均帧时间差

    //核心方法，写视频文件
    fun recordFrame(iAtom: AVPack) {
        // Each call checks the session, decides on a part split, updates timing and format state,
        // lazily starts the recorder, then writes a video frame or decoded audio. Finally it
        // acknowledges the frame index depending on the recorder's backlog.
        AppLogger.logDebug(
            TAG,
            "recordFrame lRecFileSize = $lRecFileSize,recorderFileBean = $recorderFileBean"
        )
        var bStopRecorder = false
        if (avPack == null) {
            avPack = clone(iAtom)
        }
        // Works on a copy of the file bean, so a rollover inside this call does not change the
        // path used below.
        val recorderFileBean: RecorderFileBean = recorderFileBean?.cloneBean() ?: return //钱拷贝一份recorderFileBean
        val b = recorderFileBean.checkSucc()
        if (!b) {
            AppLogger.logDebug(TAG, "stopRecorder")
            stopRecorder(RECORD_FAILED_PARAM_ERROR)
            return
        }
        // The split check runs only once the current part has seen a video key frame, so a fresh
        // part is never split on its first key frame.
        if (iRecPreviousWidth != 0 && iRecPreviousHeight != 0 && !isWaitIFrame) {
            if (iAtom.isKeyFrame() && iAtom.isVideo() &&
                (iAtom.mIVideoWidth != iRecPreviousWidth
                        || iAtom.mIVideoHeight != iRecPreviousHeight
                        || iAtom.mIEncodeType != iRecEncodeType)
            ) {
                bStopRecorder = true
                AppLogger.logDebug(
                    TAG,
                    "stopPartRecorder iRecPreviousWidth = $iRecPreviousWidth,iRecPreviousHeight = $iRecPreviousHeight,iRecEncodeType = $iRecEncodeType,iAtom = $iAtom"
                )
            }
        }
        // The size limit applies at any key frame, audio or video, so parts are cut only at key
        // frames.
        if (iAtom.mBKeyFrame && lRecFileSize > 251658240) {
            bStopRecorder = true
            AppLogger.logDebug(
                TAG,
                "stopPartRecorder lRecFileSize = $lRecFileSize,iAtom = $iAtom"
            )
        }
        if (bStopRecorder) {
            AppLogger.logDebug(
                TAG,
                "stopPartRecorder lRecFileSize = $lRecFileSize,recorderFileBean = $recorderFileBean"
            )
            stopPartRecorder()
            AppLogger.logDebug(
                TAG,
                "stopPartRecorder lRecFileSize = $lRecFileSize,recorderFileBean = $recorderFileBean"
            )
            if ((lastFrameTime != 0L) && (iAtom.mLRelativeTime != 0L)) {
                averInternal = abs(iAtom.mLRelativeTime - lastFrameTime)
            }
            if (iAtom.mLRelativeTime != 0L) {
                lastFrameTime = iAtom.mLRelativeTime
            }
            // Re-entry cannot split again: stopPartRecorder zeroed the width, size and wait flag.
            // The new call clones the bean with its incremented index and starts a recorder on the
            // new part's path.
            recordFrame(iAtom)
            return
        }
        if ((lastFrameTime != 0L) && (iAtom.mLRelativeTime != 0L)) {
            averInternal = abs(iAtom.mLRelativeTime - lastFrameTime)
        }
        if (iAtom.mLRelativeTime != 0L) {
            lastFrameTime = iAtom.mLRelativeTime
        }
        if (iAtom.mBKeyFrame) {
            if (iAtom.byIPFrameType != VI_FRAME_TYPE) {
                mIFrame = clone(iAtom) // 保存最后一个I帧
            }
        }
        if (iAtom.isVideo() && iAtom.isKeyFrame()) {
            iRecEncodeType = iAtom.mIEncodeType
            iRecPreviousWidth = iAtom.mIVideoWidth
            iRecPreviousHeight = iAtom.mIVideoHeight
        }
        // Starts on the path of the current part; an invalid path ends the whole session with
        // RECORD_FAILED_NO_MEMORY.
        if (h264Recorder == null) {
            startRecorder(recorderFileBean.curFileRealPath)
        }
        if (iAtom.mBKeyFrame && iAtom.isVideo()) {
            isWaitIFrame = false
        }
        // Audio and video frames that arrive before the first video key frame are only
        // acknowledged, never written.
        if (isWaitIFrame) {
//是否为I帧 直接回调索引
            avPack?.mBKeyFrame = iAtom.mBKeyFrame
            avPack?.mIFrameIndex = iAtom.mIFrameIndex
            avPack?.mIStreamID = iAtom.mIStreamID
            replyFrameIndex()
            return
        }
//保存视频缩略图
        if (!savePicSucc) {
            // Retried on every frame until a save succeeds; non-key frames are rejected inside
            // saveVideoThumbPic. A null picture name throws here.
            if (recorderFileBean.curFileRealPicName!!.isValidFilePath) {
                savePicSucc = saveVideoThumbPic(iAtom, recorderFileBean.curFileRealPicName!!)
            }
        }
        AppLogger.logDebug(TAG, "WriteVideoFrame path = ${recorderFileBean.curFileRealPath}")
        //写数据
        if (!recorderFileBean.curFileRealPath!!.isValidFilePath) {
            // The path is checked before every write, and a bad path ends the whole session
            // instead of starting a new part.
            AppLogger.logDebug(TAG, "stopRecorder")
            stopRecorder(RECORD_FAILED_NO_MEMORY)
            return
        }
        var qFrame: Int
        var audioOutPut: ByteArray? = null
        var nAudioLen = 0
        AppLogger.logDebug(TAG, "WriteVideoFrame iAtom = $iAtom")
        // qFrame is the recorder's queued-frame count (logged as backlog below); it is 0 when
        // there is no recorder.
        if (iAtom.isVideo()) {
            qFrame = h264Recorder?.WriteVideoFrame(
                iAtom.mISourceBuffer,
                iAtom.mISourceLength,
                iAtom.mBKeyFrame,
                iAtom.mLRelativeTime
            ) ?: 0
        } else if (iAtom.isAudio()) {
            // The codec is chosen from the first audio frame only (types 0 and 2 give mode 1, all
            // others mode 0) and is kept for the model's lifetime, even across parts.
            if (g711Decode == null) {
                g711Decode = if (iAtom.mIEncodeType == 0
                    || iAtom.mIEncodeType == 2
                ) AudioCodec(1) else AudioCodec(0)
            }
            // Each listed encode type picks a decode call and a mode argument. An unlisted type
            // leaves nAudioLen at 0, so the frame is skipped but still counted in lRecFileSize.
            when (iAtom.mIEncodeType) {
                0, 2 -> {
                    audioOutPut = g711Decode?.decodeDvr4(
                        iAtom.mISourceLength,
                        iAtom.mISourceBuffer,
                        0
                    )
                    nAudioLen = g711Decode?.decodeLength!!
                }
                1 -> {
                    audioOutPut = g711Decode?.decode(
                        iAtom.mISourceLength,
                        iAtom.mISourceBuffer,
                        1
                    )
                    nAudioLen = g711Decode?.decodeLength!!
                }
                3, 4 -> {
                    audioOutPut = g711Decode?.decodeDvr4(
                        iAtom.mISourceLength,
                        iAtom.mISourceBuffer,
                        1
                    )
                    nAudioLen = g711Decode?.decodeLength!!
                }
                6 -> {
                    audioOutPut = g711Decode?.decode(
                        iAtom.mISourceLength,
                        iAtom.mISourceBuffer,
                        2
                    )
                    nAudioLen = g711Decode?.decodeLength!!
                }
                7 -> {
                    audioOutPut = g711Decode?.decodeDvr4(
                        iAtom.mISourceLength,
                        iAtom.mISourceBuffer,
                        2
                    )
                    nAudioLen = g711Decode?.decodeLength!!
                }
            }
            // Audio is written only when decoding produced bytes.
            qFrame = if (nAudioLen > 0) (h264Recorder?.WriteAudioFrame(
                audioOutPut,
                nAudioLen,
                iAtom.mLRelativeTime
            ) ?: 0) else 0
        } else {
            qFrame = 0
        }
        // Updating the snapshot before any reply makes both the direct reply and the recorder
        // callback report this frame.
        avPack?.mBKeyFrame = iAtom.mBKeyFrame
        avPack?.mIFrameIndex = iAtom.mIFrameIndex
        avPack?.mIStreamID = iAtom.mIStreamID
        // The size counts encoded input bytes, not decoded audio, so the split limit is measured
        // on source data.
        lRecFileSize += iAtom.mISourceLength.toLong()
        // Only video frames are acknowledged here, and only while fewer than FRAME_COUNT frames
        // are queued, e.g. a backlog of 25 just logs. The recorder's frame-count callback sends
        // the reply once the queue moves.
        if (qFrame < FRAME_COUNT && iAtom.isVideo()) {
            replyFrameIndex()
        } else if (iAtom.isVideo())
            AppLogger.logInfo(TAG, "recordFrame backlog:$qFrame")
    }


    /**
     * The RECORD_* values are the result codes passed to stopRecorder and onFailed;
     * RECORD_FAILED_UNKNOWN is the default that stopRecorder resolves from the download status.
     */
    companion object {
        const val TAG = "RecorderModel"
        const val VI_FRAME_TYPE = -0x80
        const val FRAME_COUNT = 20 //缓存队列中原始帧的个数
        const val RECORD_SUCCESS = 200
        const val RECORD_FAILED_UNKNOWN = -1000
        const val RECORD_FAILED_NO_MEMORY = -1001
        const val RECORD_FAILED_PARAM_ERROR = -1002
        const val RECORD_FAILED_COMMON = -1003
        const val RECORD_FAILED_TIMEOUT = -1004
    }
}
