/*
 * Handles the end of one playback: stops and releases the finished player, then reports the
 * startTime it was built with through playAudioComplete.
 */
package com.sdk.covercacher.proxy

import android.media.MediaPlayer
import logging2.AppLogger

class PlaybackCompletionListener(
    val owner: AudioRecordFileProxy,
    val startTime: Long
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        AppLogger.logError("WysLocalManagerPlugin", "playRecordAudio Completion:" + mp)
        runCatching { mp.stop() }
        mp.release()
        AudioRecordFileProxy.playAudioComplete.invoke(startTime)
    }
}
