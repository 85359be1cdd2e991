/*
 * Coordinates voice recording for one user. init stores the context and user id, creates the
 * repository, derives a temp WAV path under the cache dir and an audio dir under files, sets up
 * the recorder and starts listening for call state. startRecordAudio then appends each recorder
 * chunk to the temp file, and it refuses to start while a call rings or is off-hook. Helpers
 * prepare MediaPlayers, read durations, swap the active player and check a URI's first audio track
 * for 8 kHz 16-bit PCM. Results go back through the three settable callback lambdas.
 */
package com.sdk.covercacher.proxy

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.database.AudioFileRepository
import app.imageio.ImageFileUtils
import com.sdk.covercacher.database.AudioFileModel
import com.sdk.recorder.AudioRecorderHelper
import com.sdk.recorder.impl.AudioRecorderImpl
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import logging2.AppLogger

/**
 * As a singleton PhoneStateListener, this object is itself the listener registered in init, so
 * call-state updates arrive in onCallStateChanged.
 */
object AudioRecordFileProxy : PhoneStateListener() {
    private const val TAG: String = "WysLocalManagerPlugin"

    internal var userId: String? = null

    internal var appContext: Context? = null

    @JvmField
    internal var audioPlayer: MediaPlayer? = null

    internal var currentAudio: AudioFileModel? = null

    @JvmField
    var storage: AudioFileRepository? = null

    private var telephonyManager: TelephonyManager? = null

    /**
     * Set by onCallStateChanged; while true, startRecordAudio returns 1 and does not record.
     */
    private var isPhoneCalling: Boolean = false

    @JvmStatic
    @get:JvmName("hasUserId")
    val hasUserId: Boolean get() {
            // A null userId counts as empty, so this is false before init; after init it is true,
            // because init replaces an empty id with a default.
            return (userId ?: "").isNotEmpty()
        }

    /**
     * Every recording writes into this one temp file, which is wiped at each start.
     */
    private var cachePath: String? = ""
    @JvmField
    var audioDirPath: String = ""
    internal val recorder: AudioRecorderImpl = AudioRecorderImpl()

    /**
     * Invoked by PlaybackCompletionListener with its startTime when playback finishes.
     */
    var playAudioComplete: (Long) -> Unit = {}

    /**
     * Receives each volume value the recorder reports during startRecordAudio.
     */
    var recordAudioVolume: (Double) -> Unit = {}

    /**
     * Gets 1 when the phone goes idle and 0 when a call rings or is off-hook.
     */
    var phoneCallStateCallback: (Int) -> Unit = {}

    /**
     * Must run before startRecordAudio, which depends on the context, user id and paths set here.
     */
    fun init(context: Context, userId: String) {
        appContext = context
        AudioRecordFileProxy.userId = userId.ifEmpty { "default_user" }
        storage = AudioFileRepository(context)
        val localTelephonyManager: TelephonyManager? =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager?
        AudioRecordFileProxy.telephonyManager = localTelephonyManager
        cachePath = "${context.cacheDir.absolutePath}/audio/tmp.wav"
        audioDirPath = "${context.filesDir.absolutePath}/audio"
        AudioRecorderHelper.init(recorder, context, false, 1)
        try {
            // A failure here is only logged, so isPhoneCalling stays false and recording is not
            // blocked by calls.
            AudioRecordFileProxy.telephonyManager?.listen(this, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Throwable) {
            AppLogger.logException(e)
        }
    }

    /**
     * Returns 2 without a user id, 1 during a call, and otherwise the recording's createTime in
     * epoch milliseconds, which is far larger than either code.
     */
    fun startRecordAudio(): Long {
        // userId invalid
        if (!hasUserId) return 2
        // 正在通话
        if (isPhoneCalling) {
            AppLogger.logError(TAG, "isPhoneCalling can not record!")
            return 1
        }
        val audio = AudioFileModel()
        audio.userId = userId ?: ""
        audio.createTime = System.currentTimeMillis()
        audio.dbTime = System.currentTimeMillis()
        // The name is the start time as year-to-second digits, in the default locale and time
        // zone.
        audio.audioName = SimpleDateFormat("yyyyMMddHHmmss").format(Date(audio.createTime))
        audio.audioFilePath = cachePath
        // Deleting first matters because chunks are appended, so leftover bytes would otherwise
        // come before the new recording.
        cachePath?.let {
            ImageFileUtils.deleteFileAtPath(it)
        }
        // Without appContext nothing is recorded, yet the model still becomes currentAudio and its
        // createTime is returned.
        appContext?.let {
            recorder.startAudio(it, { volume: Double -> recordAudioVolume(volume) }) { audioBuffer: ByteArray, size: Int ->
                // Append the recorded chunk to the audio file
                val chunk = audioBuffer.copyOfRange(0, size)
                val path = audio.audioFilePath
                if (path != null) {
                    val f = ImageFileUtils.fileFromPath(path)
                    if (ImageFileUtils.ensureFileExists(f)) {
                        var fos: OutputStream? = null
                        try {
                            // The file is opened in append mode and closed for each chunk, so each
                            // callback adds to the end of the file.
                            fos = BufferedOutputStream(FileOutputStream(f, true))
                            fos.write(chunk)
                        } catch (e: IOException) {
                            AppLogger.logException(e)
                        } finally {
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                                AppLogger.logException(e)
                            }
                        }
                    }
                }
            }
        }
        currentAudio = audio
        return audio.createTime
    }

    @JvmStatic
    fun getAudioDuration(audio: String): Int {
        val mediaPlayer = MediaPlayer()
        var duration = 0
        kotlin.runCatching {
            prepareAudio(mediaPlayer, audio)
            // MediaPlayer reports milliseconds, and integer division truncates, so 2999 ms gives 2
            // s.
            duration = mediaPlayer.duration / 1000
            AppLogger.logInfo(TAG, "getAudioDuration:" + duration)
            mediaPlayer.stop()
        }.onFailure {
            AppLogger.logError(TAG, "getAudioDuration error:" + it)
        }
        // The player is released on both paths; on failure the method returns 0.
        mediaPlayer.release()
        return duration
    }

    internal fun prepareAudio(mediaPlayer: MediaPlayer, localPath: String) {
        AppLogger.logInfo(TAG, "prepareAudio localPath:${localPath}")
        mediaPlayer.setDataSource(localPath)
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.prepare()
    }

    /**
     * Stops and releases the previous player before keeping the new one. Errors are only logged,
     * so the swap still happens, and passing null just clears the player.
     */
    internal fun setAudioPlayer(mediaPlayer: MediaPlayer?) {
        runCatching {
            audioPlayer?.stop()
            audioPlayer?.release()
        }.onFailure {
            AppLogger.logInfo(TAG, "audioPlayer set error:" + it)
        }
        audioPlayer = mediaPlayer
    }

    internal fun hasValidAudioTrack(extractor: MediaExtractor): Boolean {
        val trackCount = extractor.trackCount
        var audioTrackIndex = -1
        // Takes the first track whose MIME starts with "audio/"; any later audio tracks are
        // ignored.
        for (i in 0..<trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            if (mime.startsWith("audio/")) {
                audioTrackIndex = i
                break
            }
        }
        if (audioTrackIndex < 0) {
            AppLogger.logWarning(TAG, "No valid audio track found.")
            return false
        }
        extractor.selectTrack(audioTrackIndex)
        val format = extractor.getTrackFormat(audioTrackIndex)
        // 获取采样率
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        // 检查其他音频格式信息
        val pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING)
        val channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        var bitsPerSample: Int
        // Prefers deriving the value from bit rate: 128000 bit/s at 8000 Hz mono gives 128000 /
        // 8000 = 16. Otherwise it falls back to explicit bit-width keys, then to 16.
        bitsPerSample = if (format.containsKey(MediaFormat.KEY_BIT_RATE) && sampleRate > 0 && channelCount > 0) {
            format.getInteger(MediaFormat.KEY_BIT_RATE) / (sampleRate * channelCount)
        } else if (format.containsKey("bits-per-sample")) {
            format.getInteger("bits-per-sample")
        } else if (format.containsKey("bit-width")) {
            format.getInteger("bit-width")
        } else {
            // 默认每个样本使用16位
            16
        }
        AppLogger.logInfo(TAG, "Sample Rate: $sampleRate")
        AppLogger.logInfo(TAG, "Channel Count: $channelCount")
        AppLogger.logInfo(TAG, "pcmEncoding: $pcmEncoding")
        AppLogger.logInfo(TAG, "bitDepth: $bitsPerSample")
        return sampleRate == 8000 && // 检查采样率是否为8kHz
                bitsPerSample == 16 && // 检查位深度是否为16位
                pcmEncoding == AudioFormat.ENCODING_PCM_16BIT && // 检查编码格式是否为PCM 16位
                (channelCount == 16 || channelCount == 1) // 检查声道数
    }

    @Throws(IOException::class)
    internal fun isValidAudioUri(uri: Uri): Boolean {
        var extractor: MediaExtractor? = null
        var fileDescriptor: ParcelFileDescriptor? = null
        try {
            extractor = MediaExtractor()
            // A null descriptor, or a null appContext before init, becomes an IOException instead
            // of a false result.
            fileDescriptor = appContext?.contentResolver?.openFileDescriptor(uri, "r") ?: throw IOException("openFileDescriptor returned null for URI: $uri")
            extractor.setDataSource(fileDescriptor.fileDescriptor)
            // 检查音频轨道的格式
            return hasValidAudioTrack(extractor)
        } finally {
            // Both are released even when setup or the track check throws.
            extractor?.release()
            fileDescriptor?.close()
        }
    }

    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        when (state) {
            // Ringing and off-hook both count as a call, so recording is blocked from the first
            // ring until the phone is idle again.
            TelephonyManager.CALL_STATE_IDLE -> {
                isPhoneCalling = false
                phoneCallStateCallback.invoke(1)
            }
            TelephonyManager.CALL_STATE_RINGING,
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                isPhoneCalling = true
                phoneCallStateCallback.invoke(0)
            }
        }
    }
}
