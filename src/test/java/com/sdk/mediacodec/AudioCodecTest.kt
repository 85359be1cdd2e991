package com.sdk.mediacodec

import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G.711 talk and record audio: a 640-byte PCM frame out as A-law or µ-law and back. */
@RunWith(RobolectricTestRunner::class)
class AudioCodecTest {
    private val pcm = ByteArray(640).also {
        for (i in 0 until 320) {
            val sample = (12000 * sin(i / 8.0)).toInt()
            it[2 * i] = sample.toByte()
            it[2 * i + 1] = (sample shr 8).toByte()
        }
    }

    private fun sample(data: ByteArray, i: Int) = (data[2 * i].toInt() and 0xFF) or (data[2 * i + 1].toInt() shl 8)

    @Test
    fun g711RoundTripKeepsTheSignal() {
        val codec = AudioCodec(AudioCodec.CODEC_G711)
        for (mode in listOf(1, 2)) {
            val encoded = codec.encodeG711Ex(pcm.size, pcm, mode)
            assertEquals(320, encoded.size)
            val decoded = codec.decodeDvr4(encoded.size, encoded, mode)
            assertEquals(640, codec.decodeLength)
            for (i in 0 until 320) {
                val error = abs(sample(decoded, i) - sample(pcm, i))
                assertTrue("mode $mode sample $i off by $error", error <= abs(sample(pcm, i)) / 16 + 16)
            }
        }
    }
}
