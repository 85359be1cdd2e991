/*
 * Configures and starts an AudioRecorderImpl that is passed in as an AudioRecorder. init must run
 * before start: it stores the audio manager and the encode, discard and format settings that the
 * read loop uses. start then runs startAudio with a volume callback that does nothing.
 */
package com.sdk.recorder

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.sdk.mediacodec.AudioCodec
import com.sdk.recorder.impl.AudioRecorderImpl
import logging2.AppLogger
import recorder.AudioRecorder

object AudioRecorderHelper {
    fun init(recorder: AudioRecorder, context: Context, openEncode: Boolean, transcodeformat: Int = 1, isDiscradData: Boolean = false) {
        (recorder as AudioRecorderImpl).apply {
            this.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            this.encodeEnabled = openEncode
            this.discardOutput = isDiscradData
            this.encodeFormat = transcodeformat
            AppLogger.logInfo("AudioRecorderImpl", "init encodeFormat = $transcodeformat, openEncode = $openEncode")
            if (openEncode) {
                // Format 2 selects codec mode 1, and every other format, including the default 1,
                // selects mode 0.
                audioCodec = AudioCodec(if (transcodeformat == 2) 1 else 0)
            }
        }
    }

    fun start(recorder: AudioRecorder, context: Activity, onDataCallback: (ByteArray, Int) -> Unit): Int {
        // 音量回调不处理
        return (recorder as AudioRecorderImpl).startAudio(context, {}, onDataCallback)
    }
}
