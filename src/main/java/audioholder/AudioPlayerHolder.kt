package audioholder

import app.audio.AudioPlayer

/**
 * Holds the AudioPlayer of one tile: the surface presenter builds its track on first audio data,
 * and stop or release ends the feeder thread and the track.
 */
class AudioPlayerHolder {
    val player: AudioPlayer? = AudioPlayer()

    fun stop() {
        val player = player ?: return
        player.running = false
        player.trackLock.lock()
        try {
            player.audioTrack?.stop()
        } catch (e: IllegalStateException) {
            // the track was never played
        } finally {
            player.trackLock.unlock()
        }
        player.queueLock.lock()
        player.chunkQueue?.clear()
        player.queueLock.unlock()
    }

    fun release() {
        stop()
        val player = player ?: return
        player.trackLock.lock()
        player.audioTrack?.release()
        player.audioTrack = null
        player.trackLock.unlock()
    }
}
