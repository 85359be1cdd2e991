/*
 * Stops the recorder only when audio focus is lost for good; every other focus change is ignored.
 */
package com.sdk.recorder.impl

import android.media.AudioManager
import logging2.AppLogger

class AudioFocusListener(private val recorder: AudioRecorderImpl) :
    AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {

            AudioManager.AUDIOFOCUS_LOSS -> { // 失去焦点
                AppLogger.logDebug("Audio","AudioFocusChange AUDIOFOCUS_LOSS")
                recorder.stopAudio()
            }
        }
    }

}
