package app.audio

/**
 * A runnable that R8 merged: mode 15 feeds an AudioPlayer's queued chunks into its track while it
 * is running (the same body stands as mode 15 of tasks.DispatchRunnable).
 */
class AudioChunkFeeder(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        if (mode != 15) return
        val player = target as AudioPlayer
        while (player.running) {
            player.queueLock.lock()
            val chunk = player.chunkQueue?.poll()
            player.queueLock.unlock()
            if (chunk == null) {
                Thread.sleep(5)
                continue
            }
            player.trackLock.lock()
            try {
                player.audioTrack?.write(chunk.audiobufferbyte, 0, chunk.ibufferlen)
            } finally {
                player.trackLock.unlock()
            }
        }
    }
}
