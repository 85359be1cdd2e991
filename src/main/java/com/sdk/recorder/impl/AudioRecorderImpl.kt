/*
 * Captures 8 kHz mono 16-bit PCM, computes a volume level for each read, and passes raw or encoded
 * bytes to a callback. startAudio requests audio focus, creates the AudioRecord and its effects if
 * none exists, and starts a read loop on an IO coroutine. stopAudio gives up focus, clears the
 * shared references and cancels the scope. The loop keeps its own reference to the record and
 * releases it on exit, so a record is released by the loop that used it, not by stopAudio.
 * audioManager must be set beforehand, or startAudio returns -1.
 */
package com.sdk.recorder.impl

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import com.sdk.mediacodec.AudioCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging2.AppLogger
import recorder.AudioRecorder
import kotlin.math.log10

class AudioRecorderImpl : AudioRecorder {
    private var audioRecord: AudioRecord? = null
    private var bufferSize: Int = 0
    private var recording = false
    /**
     * While false, the loop keeps reading but drops each chunk and waits 10 ms. Starting and
     * stopping both reset it to true.
     */
    internal var handling = true
    private var scope: CoroutineScope? = null
    internal var audioManager: AudioManager? = null
    internal var encodeEnabled = false
    internal var discardOutput = false
    /**
     * The default 9 sends encodeAudio to the generic encode branch.
     */
    internal var encodeFormat = 9
    internal var audioCodec: AudioCodec? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    private var gainControl: AutomaticGainControl? = null
    private var echoCanceler: AcousticEchoCanceler? = null

    private var useVoiceCall = false
    private var audioFocusRequest: AudioFocusRequest? = null

    fun startAudio(
        context: Context,
        onVolumeLevel: (Double) -> Unit,
        onDataCallback: (ByteArray, Int) -> Unit = { _, _ -> }
    ): Int {
        val audioAttributes = AudioAttributes.Builder()
        audioAttributes
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        val audioFocusRequest = AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes.build())
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(AudioFocusListener(this))
            .build()
        val ret = audioManager?.requestAudioFocus(audioFocusRequest)
        this.audioFocusRequest = audioFocusRequest
        // A null result also covers the case where audioManager was never set.
        if (ret == null || ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return -1
        }
        // Any earlier loop's scope is cancelled before a new one is made.
        scope?.cancel()
        scope = CoroutineScope(Dispatchers.IO)
        // An existing record is reused. stopAudio and the loop's finally block set it to null,
        // which forces a new one.
        if (audioRecord == null) {
            bufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            // 缓冲区大小对齐到640的整数倍
            if (bufferSize % 640 != 0) {
                // Rounds up to a multiple of 640. For example, 1000 % 640 = 360, so the size
                // becomes 1000 + 280 = 1280.
                bufferSize = (bufferSize + (640 - bufferSize % 640))
            }
            audioRecord = AudioRecord(
                if (useVoiceCall) MediaRecorder.AudioSource.VOICE_COMMUNICATION else MediaRecorder.AudioSource.MIC,
                8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
            )
            // The effects attach to this record's session, so their lifetime follows the record.
            val audioSessionId = audioRecord!!.audioSessionId
            AppLogger.logInfo("AudioRecorderImpl", "initAudioRecorder AcousticEchoCanceler = ${AcousticEchoCanceler.isAvailable()}, AutomaticGainControl = ${AutomaticGainControl.isAvailable()}, NoiseSuppressor = ${NoiseSuppressor.isAvailable()}")
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId)
                AppLogger.logInfo("AudioRecorderImpl", "initAudioRecorder AcousticEchoCanceler.setEnabled ret = ${echoCanceler?.setEnabled(true) ?: -1}")
            }
            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(audioSessionId)
                AppLogger.logInfo("AudioRecorderImpl", "initAudioRecorder AutomaticGainControl.setEnabled ret = ${gainControl?.setEnabled(true) ?: -1}")
            }
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId)
                AppLogger.logInfo("AudioRecorderImpl", "initAudioRecorder NoiseSuppressor.setEnabled ret = ${noiseSuppressor?.setEnabled(true) ?: -1}")
            }
        }
        scope?.launch {
            // Prevents a second loop when one is already recording.
            if (audioRecord == null || recording) return@launch
            // Local copies let the finally block release exactly these objects, even after
            // stopAudio clears the fields.
            val record = audioRecord
            val echo = echoCanceler
            val gain = gainControl
            val noise = noiseSuppressor
            try {
                // If starting throws, recording stays false, the loop body is skipped, and finally
                // releases everything.
                record?.startRecording()
                recording = true
                handling = true
                AppLogger.logDebug("Audio", "startAudioRecord isHandling: $handling")
            } catch (e: Throwable) {
                AppLogger.logException(e)
            }
            try {
                // The identity check also ends the loop once stopAudio has cleared the field or a
                // newer record has replaced it.
                while (recording && audioRecord === record) {
                    val byteArray = ShortArray(bufferSize)
                    // Each read takes at most 320 samples (40 ms at 8 kHz), and ret is the count
                    // actually read.
                    val ret = record?.read(byteArray, 0, 320) ?: break //byteArray 320个sampleshort
                    if (ret < 0) break
                    if (!handling) {
                        delay(10)
                        continue
                    }

                    //音频二进制
                    val audiobuffer = ByteArray(ret * 2)
                    // Splits each sample little-endian. For example, -2 (0xFFFE) becomes bytes
                    // 0xFE then 0xFF.
                    for (i in 0 until ret) {
                        val offset = i * 2
                        audiobuffer[offset] = (byteArray[i].toInt() and 0xFF).toByte()
                        audiobuffer[offset + 1] = (byteArray[i].toInt() shr 8 and 0xFF).toByte()
                    }
                    // 计算分贝大小
                    var sum = 0.0
                    for (i in 0 until audiobuffer.size step 2) {
                        var audioValue =
                            (audiobuffer[i].toInt() and 0xFF) + ((audiobuffer[i + 1].toInt() and 0xFF) shl 8)
                        // Values of 32768 or more are negative samples mapped by 0xFFFF - value,
                        // so 0xFFFE (-2) gives 1.
                        if (audioValue >= 32768) {
                            audioValue = 0xFFFF - audioValue
                        }
                        sum += kotlin.math.abs(audioValue).toDouble()
                    }
                    // The average is taken over samples, not bytes.
                    val avg = sum / ret

                    // An average of 100 gives 40. Silence gives -Infinity, and a read of 0
                    // gives NaN; both are filtered out below.
                    val volume = 20 * log10(avg)
                    if (!volume.isInfinite() && !volume.isNaN()) {
                        onVolumeLevel.invoke(volume)
                    }
                    if (encodeEnabled) {
                        // With discarding on, the chunk still reports volume but never reaches
                        // onDataCallback.
                        if (discardOutput) continue
                        // encodeAudio returns null unless this is a full 640-byte read, so partial
                        // reads produce no callback.
                        val audioChunkData = encodeAudio(audiobuffer, audiobuffer.size)
                        if (audioChunkData != null) {
                            onDataCallback(audioChunkData.audiobufferbyte, audioChunkData.ibufferlen)
                        }
                    } else {
                        onDataCallback(audiobuffer, audiobuffer.size)
                    }
                }
            } finally {
                // Releases the captured objects whether the loop ended normally, broke, or was
                // cancelled.
                record?.release()
                echo?.release()
                gain?.release()
                noise?.release()
                // Clears the fields only if they still hold this loop's record, so a record made
                // by a later startAudio is left alone.
                if (audioRecord === record) {
                    audioRecord = null
                    echoCanceler = null
                    gainControl = null
                    noiseSuppressor = null
                }
            }
        }
        // The loop starts asynchronously, so this id comes from the record that was just created
        // or reused, before recording begins.
        return audioRecord?.audioSessionId ?: -1
    }

    override fun stopAudio() {
        audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        audioFocusRequest = null
        // If the loop has not yet set recording, the record and effects stay in the fields and the
        // next startAudio reuses them.
        if (recording) {
            // The running loop releases the record and effects it holds.
            audioRecord = null
            echoCanceler = null
            gainControl = null
            noiseSuppressor = null
        }
        recording = false
        handling = true
        // Cancelling the scope also interrupts the loop at its delay while handling is false, and
        // the finally block still runs.
        scope?.cancel()
        scope = null
    }

    companion object

}
