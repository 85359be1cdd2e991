/*
 * Wraps a byte array as an audio source for the MediaPlayer path only; the SoundPool path is
 * refused. Two sources are equal when their wrapped data sources are equal.
 */
package audio

import android.media.MediaPlayer
import player.SoundPoolPlayer
import xyz.luan.audioplayers.e_2

class BytesSource(bytes: ByteArray) : AudioSource {
    val dataSource = e_2(bytes)

    override fun setOnPlayer(mediaPlayer: MediaPlayer) {
        mediaPlayer.setDataSource(dataSource)
    }

    override fun setOnPlayer(soundPoolPlayer: SoundPoolPlayer) {
        // Always throws, so callers must play byte sources through MediaPlayer.
        throw IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BytesSource) {
            return false
        }
        // Equality is left to the wrapped object's equals.
        return dataSource == other.dataSource
    }

    override fun hashCode(): Int = dataSource.hashCode()

    override fun toString(): String = "BytesSource(dataSource=$dataSource)"
}
