/*
 * Writes AVPack audio and video frames into recording files through an H264Decode writer,
 * splitting output into parts and tracking time in a shared RecorderFileBean. recordFrame is the
 * per-frame entry point: it validates the bean, decides whether to split on a format change or
 * size limit, starts the writer lazily, drops frames until a video keyframe, saves one thumbnail,
 * decodes audio for the writer and stamps device times. refreshRecordTime turns relative frame
 * times into the part's length and notifies the PlayerControl each new second. stopPartRecorder
 * and stopRecorder reset per-part state, and bean timing edits go through a lock.
 */
package com.sdk.mediacore.video.model

import app.util.TagAndTextUtils
import android.text.TextUtils
import app.util.CommonUtils
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacodec.AudioCodec
import com.sdk.mediacodec.H264Decode
import com.sdk.mediacore.bean.EncodeType
import com.sdk.mediacore.bean.RecorderFileBean
import java.util.concurrent.locks.ReentrantLock
import app.outlined.AppHelpers
import kotlin.math.abs
import logging2.AppLogger
import player.view.PlayerControl

class RecorderModel(private var presenter: PlayerControl) {
    /**
     * Format of the last video keyframe seen; a zero width or height means no keyframe yet in this
     * part, which disables the format-change split.
     */
    private var iRecPreviousWidth = 0
    private var iRecPreviousHeight = 0
    /**
     * Raw source bytes written to the current part, counting both audio and video; compared
     * against 240 MiB (251,658,240 bytes) to split.
     */
    private var lRecFileSize = 0L
    private var savePicSucc = false
    /**
     * True until a video keyframe arrives; every frame, audio included, is dropped while it holds.
     */
    var isWaitIFrame = true
        private set
    private var lastFrameTime = 0L
    /**
     * Gap between the last two frames with a nonzero relative time, passed to the writer in
     * thousandths when it starts.
     */
    private var averInternal = 0L
    private var mIFrame: AVPack? = null
    private var iRecEncodeType = EncodeType.H264.ordinal
    private var g711Decode: AudioCodec? = null
    /**
     * Serialises the read-modify-write updates of recorderFileBean made by the two helpers below.
     */
    private val recorderFileLock = ReentrantLock()
    var recorderFileBean: RecorderFileBean? = null
    private var h264Recorder: H264Decode? = null
    private var h264PicDecode: H264Decode? = null
    /**
     * Fixed audio parameters handed to StartRecord: 8000 Hz, one channel, bit rate 8000.
     */
    private val audioSampleRate = 8000
    private val audioChannels = 1
    private val audioBitRate = 8000

    companion object {
        const val VI_FRAME_TYPE = -0x80
    }

    /**
     * A null bean makes every step a no-op; preFrameTime and offset change only when given, while
     * timeLength is always overwritten, to 0 by default.
     */
    private fun changeRecorderFileBeanStartTime(
        startTime: Long,
        length: Long = 0,
        preFrameTime: Long? = null,
        offset: Long? = null
    ) {
        recorderFileLock.lock()
        try {
            val changeRecorderFileBean = recorderFileBean
            changeRecorderFileBean?.checkSucc()
            changeRecorderFileBean?.startTime = startTime
            changeRecorderFileBean?.timeLength = length

            if (preFrameTime != null) {
                changeRecorderFileBean?.preFrameTime = preFrameTime
            }
            if (offset != null) {
                changeRecorderFileBean?.offset = offset
            }
            recorderFileBean = changeRecorderFileBean
        } finally {
            recorderFileLock.unlock()
        }
    }

    private fun clone(iAtom: AVPack): AVPack {
        return AVPack(
            iAtom.mStreamType,
            iAtom.mIChannel,
            iAtom.mISourceBuffer,
            iAtom.mISourceLength,
            iAtom.mLTime,
            iAtom.mBKeyFrame,
            iAtom.mIVideoWidth,
            iAtom.mIVideoHeight,
            iAtom.mLRelativeTime,
            iAtom.mIFrameIndex,
            iAtom.mIStreamID,
            iAtom.mIEncodeType,
            iAtom.byIPFrameType,
            iAtom.byFrameType,
            iAtom.descList
        )
    }

    private fun incRecorderFileBeanIndex() {
        recorderFileLock.lock()
        try {
            val changeRecorderFileBean = recorderFileBean
            changeRecorderFileBean?.checkSucc()
            changeRecorderFileBean?.curIndex = changeRecorderFileBean!!.curIndex + 1
            changeRecorderFileBean?.startTime = 0
            changeRecorderFileBean?.deviceStartTime = 0
            recorderFileBean = changeRecorderFileBean
        } finally {
            recorderFileLock.unlock()
        }
    }

    /**
     * Finishes and frees the writer, then resets all per-part state, so the next frame starts a
     * new part that waits for a keyframe, saves a fresh thumbnail and counts size from zero.
     */
    private fun innerStopRecorder() {
        if (h264Recorder != null) {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "innerStopRecorder")
            h264Recorder?.StopRecord()
            h264Recorder?.cleanup()
            h264Recorder = null
        }

        iRecPreviousWidth = 0
        iRecPreviousHeight = 0
        iRecEncodeType = EncodeType.H264.ordinal
        lRecFileSize = 0
        savePicSucc = false
        isWaitIFrame = true
        lastFrameTime = 0
        mIFrame = null
        averInternal = 0
    }

    fun stopPartRecorder() {
        innerStopRecorder()
        incRecorderFileBeanIndex()
    }

    fun stopRecorder() {
        innerStopRecorder()

        // Clears the timing fields before dropping the bean; later recordFrame calls then find no
        // bean and return early.
        changeRecorderFileBeanStartTime(0, 0, 0, 0)
        recorderFileBean = null
    }

    /**
     * 保存缩略图
     */
    private fun saveVideoThumbPic(pSaveFrame: AVPack?, recordFirstPicName: String?): Boolean {
        var isSucc = false
        // Only keyframes with a non-empty name can succeed, so recordFrame retries on later frames
        // until one does.
        if (pSaveFrame != null && pSaveFrame.mBKeyFrame && !TextUtils.isEmpty(recordFirstPicName)) {
            if (h264PicDecode == null) {
                // The picture decoder is sized from the first frame that reaches here and is kept
                // after a failed save, so a later keyframe reuses it.
                h264PicDecode = H264Decode().apply {
                    initH264Decode(
                        pSaveFrame.mIEncodeType,
                        pSaveFrame.mIVideoWidth,
                        pSaveFrame.mIVideoHeight,
                        true
                    )
                }
            }
            val succ = h264PicDecode?.SaveImage(
                pSaveFrame.mISourceBuffer,
                pSaveFrame.mISourceLength,
                pSaveFrame.mIVideoWidth,
                pSaveFrame.mIVideoHeight,
                recordFirstPicName
            ) ?: -1
            isSucc = succ >= 0
            if (isSucc) {
                AppLogger.logInfo("", "1 H264Decode cleanup")
                h264PicDecode?.cleanup()
                h264PicDecode = null
            }
        }
        return isSucc
    }

    @Synchronized
    private fun startRecorder(path: String) {
        // The writer object is assigned before the space check, so when the check fails this
        // method does not retry until innerStopRecorder clears it.
        if (h264Recorder == null) {
            h264Recorder = H264Decode()
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "startRecorder path = $path")
            if (CommonUtils.isSdCardFree(path)) {
                h264Recorder?.StartRecord(
                    path,
                    iRecEncodeType,
                    audioSampleRate,
                    audioChannels,
                    audioBitRate.toLong(),
                    averInternal.toInt() / 1000
                )
                changeRecorderFileBeanStartTime(0, 0, 0, 0)
            } else {
                AppLogger.logDebug(TagAndTextUtils.tagOf(this), "stopRecorder")
                presenter.stopRecording()
            }
        }
    }

    fun recordFrame(iAtom: AVPack, deviceTime: Long) {
        // Reads use a snapshot of the bean, while end and start times are written to the live
        // field.
        var recorderFileBeanClone = recorderFileBean?.clone()

        // A null bean also lands here, because the safe call yields null, not true.
        if (recorderFileBeanClone?.checkSucc() != true) {
            AppLogger.logDebug(AppHelpers.logTag(this), "stopRecorder")
            stopRecorder()
            return
        }

        var stopPart = false
        // A format-change split is considered only once a part has really begun, meaning a
        // keyframe was seen and the wait is over.
        if (iRecPreviousWidth != 0 && iRecPreviousHeight != 0 && !isWaitIFrame) {
            if (iAtom.isKeyFrame() && iAtom.isVideo() &&
                (iAtom.mIVideoWidth != iRecPreviousWidth
                        || iAtom.mIVideoHeight != iRecPreviousHeight
                        || iAtom.mIEncodeType != iRecEncodeType)
            ) {
                AppLogger.logDebug(
                    AppHelpers.logTag(this), "stopPartRecorder iRecPreviousWidth = " + iRecPreviousWidth
                            + ",iRecPreviousHeight = " + iRecPreviousHeight
                            + ",iRecEncodeType = " + iRecEncodeType
                            + ",iAtom = " + iAtom
                )
                stopPart = true
            }
        }

        // The size split waits for a video keyframe so the new part can open with a decodable
        // frame.
        if (iAtom.isVideo() && iAtom.mBKeyFrame && lRecFileSize > 240 * 1024 * 1024) {
            AppLogger.logDebug(
                AppHelpers.logTag(this),
                "stopPartRecorder lRecFileSize = " + lRecFileSize + ",iAtom = " + iAtom
            )
            stopPart = true
        }
        if (stopPart) {
            AppLogger.logDebug(
                AppHelpers.logTag(this),
                "stopPartRecorder lRecFileSize = " + lRecFileSize + ",recorderFileBean = " + recorderFileBeanClone
            )
            // The old part's end time is stamped before the presenter is asked to start a new
            // recording.
            recorderFileBean?.deviceEndTime = deviceTime
            presenter.startRecording()

            AppLogger.logDebug(
                AppHelpers.logTag(this),
                "stopPartRecorder lRecFileSize = " + lRecFileSize + ",recorderFileBean = " + recorderFileBeanClone
            )
            //切分文件时重新计算帧率
            if (lastFrameTime != 0L && iAtom.mLRelativeTime != 0L) {
                averInternal = abs(iAtom.mLRelativeTime - lastFrameTime)
            }
            if (iAtom.mLRelativeTime != 0L) {
                lastFrameTime = iAtom.mLRelativeTime
            }
            // The same frame is replayed into the new part; recursion stops only if the
            // presenter's call has reset the part state, otherwise the same checks fire again.
            recordFrame(iAtom, deviceTime)
            return
        }
        // Example: previous frame at 1,000,000 and this one at 1,040,000 give averInternal 40,000;
        // frames with a zero time leave both values unchanged.
        if (lastFrameTime != 0L && iAtom.mLRelativeTime != 0L) {
            averInternal = abs(iAtom.mLRelativeTime - lastFrameTime)
        }

        if (iAtom.mLRelativeTime != 0L) {
            lastFrameTime = iAtom.mLRelativeTime
        }

        // The format is taken from every video keyframe, even while still waiting, so the writer
        // and the split check use the latest one.
        if (iAtom.isVideo() && iAtom.mBKeyFrame) {
            iRecPreviousWidth = iAtom.mIVideoWidth
            iRecPreviousHeight = iAtom.mIVideoHeight
            iRecEncodeType = iAtom.mIEncodeType
        }

        // The writer opens on the first frame after a reset, even a non-key one, in which case it
        // uses the default encode type.
        if (h264Recorder == null) {
            startRecorder(recorderFileBeanClone.getCurFileRealPath())
        }

        val waitIFrame = isWaitIFrame
        if (iAtom.mBKeyFrame && iAtom.isVideo()) {
            isWaitIFrame = false
        }

        if (isWaitIFrame) {
            return
        }

        if (!savePicSucc) {
            // Retried on each written frame until a thumbnail is saved for this part.
            if (CommonUtils.isSdCardFree(recorderFileBeanClone.getCurFileRealPicName()!!)) {
                savePicSucc = saveVideoThumbPic(
                    iAtom,
                    recorderFileBeanClone.getCurFileRealPicName()!!
                )
            }
        }

        // When the space check on the part path fails, the whole recording stops after the end
        // time is stamped.
        if (CommonUtils.isSdCardFree(recorderFileBeanClone.getCurFileRealPath()!!)) {
            if (iAtom.isVideo()) {
                h264Recorder?.WriteVideoFrame(
                    iAtom.mISourceBuffer,
                    iAtom.mISourceLength,
                    iAtom.mBKeyFrame,
                    iAtom.mLRelativeTime
                )
            } else if (iAtom.isAudio()) {
                // The codec is chosen once, from the first audio frame: types 0 and 2 give
                // AudioCodec(1), all others AudioCodec(0); a reset does not rebuild it.
                if (g711Decode == null) {
                    g711Decode =
                        if (iAtom.mIEncodeType == 0 || iAtom.mIEncodeType == 2) {
                            AudioCodec(1)
                        } else {
                            AudioCodec(0)
                        }
                }
                var decodeData : ByteArray? = null
                var nDecodeLen = 0
                // Each encode type maps to a decode call and mode, such as type 6 to decodeDvr4
                // with mode 2; any other type leaves nDecodeLen at 0, so nothing is written.
                when (iAtom.mIEncodeType) {
                    0, 2 -> {
                        decodeData = g711Decode?.decode(
                            iAtom.mISourceLength,
                            iAtom.mISourceBuffer,
                            0
                        )
                        nDecodeLen = g711Decode?.getDecodeLength()!!
                    }
                    1 -> {
                        decodeData = g711Decode?.decodeDvr4(
                            iAtom.mISourceLength,
                            iAtom.mISourceBuffer, 1
                        )
                        nDecodeLen = g711Decode?.getDecodeLength()!!
                    }
                    3, 4 -> {
                        decodeData = g711Decode?.decode(
                            iAtom.mISourceLength,
                            iAtom.mISourceBuffer, 1
                        )
                        nDecodeLen = g711Decode?.getDecodeLength()!!
                    }
                    6 -> {
                        decodeData = g711Decode?.decodeDvr4(
                            iAtom.mISourceLength,
                            iAtom.mISourceBuffer, 2
                        )
                        nDecodeLen = g711Decode?.getDecodeLength()!!
                    }
                    7 -> {
                        decodeData = g711Decode?.decode(
                            iAtom.mISourceLength,
                            iAtom.mISourceBuffer, 2
                        )
                        nDecodeLen = g711Decode?.getDecodeLength()!!
                    }
                }
                if (nDecodeLen > 0) {
                    h264Recorder?.WriteAudioFrame(
                        decodeData,
                        nDecodeLen,
                        iAtom.mLRelativeTime
                    )
                }
            }
            // Counts the undecoded source length, so audio adds its raw size, not the decoded
            // length.
            lRecFileSize += iAtom.mISourceLength

            // The first frame written after the wait marks startTime with -1 so refreshRecordTime
            // can replace it with a real relative time, and records the device start; later frames
            // only move the end time.
            if (waitIFrame && !isWaitIFrame && recorderFileBeanClone.startTime == 0L) {
                changeRecorderFileBeanStartTime(-1)
                recorderFileBean?.deviceStartTime = deviceTime
            } else {
                recorderFileBean?.deviceEndTime = deviceTime
            }
        } else {
            AppLogger.logDebug(TagAndTextUtils.tagOf(this), "stopRecorder")
            recorderFileBean?.deviceEndTime = deviceTime
            presenter.stopRecording()
        }
    }

    /**
     * The parameter shadows the field: preFrameTime and offset change on the passed bean, while
     * start time and length are written to the stored one.
     */
    fun refreshRecordTime(recorderFileBean: RecorderFileBean, relativeTime: Long) {
        if (recorderFileBean.startTime != 0L) {
            // Replaces the -1 marker from recordFrame with this frame's relative time.
            if (recorderFileBean.startTime == -1L) {
                changeRecorderFileBeanStartTime(relativeTime)
            }
            if (recorderFileBean.preFrameTime <= 0L) {
                recorderFileBean.preFrameTime = relativeTime
            } else {
                val mIdeviceTime = relativeTime - recorderFileBean.preFrameTime
                // A gap of 3 s or more between frames counts only as 1 s of recorded length
                if (mIdeviceTime >= 300000 * 10L) {
                    val offset = recorderFileBean.offset
                    recorderFileBean.offset = mIdeviceTime - 1000000 + offset
                }
                recorderFileBean.preFrameTime = relativeTime
            }

            val preLength = recorderFileBean.timeLength
            val lengthRefresh =
                relativeTime - recorderFileBean.startTime - recorderFileBean.offset
            changeRecorderFileBeanStartTime(recorderFileBean.startTime, lengthRefresh)
            // Notifies only when the whole-second count changes, in milliseconds: 2,900,000 to
            // 3,050,000 moves from 2 to 3 and calls seekTo(3050).
            if (lengthRefresh > 0 && lengthRefresh / 1000000L != preLength / 1000000L) {
                presenter.seekTo(lengthRefresh / 1000)
            }
        }
    }
}
