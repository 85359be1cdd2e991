package com.sdk.mediacodec

import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G.711 talk and record audio: a 640-byte PCM frame out as A-law or µ-law and back; a G.726 frame in. */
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

    @Test
    fun g726FrameDecodesAtTheRateItsLengthGives() {
        // 320 samples of the sine above at 32 kbit/s (ffmpeg's G.726 encoder, codes low bits first),
        // behind a HiSilicon header: 160 bytes, 80 words
        val codes = "7f77777777563433332212f1ceacaabababacbcbcbdcddef114355553545444433331312ffddabbaaabbbabccbccdcec1d1f" +
            "3354554435353414431222eed1cbabbbbabbbbcbbecdaff11f3141444244421614142211e1eecfdebcfccabdbebffefd1bd3" +
            "e3e34413447f1f2f11e2ff3f2ccccfa1ddbe2dda22eddf3ec3243f524f1421d443ed421fbffbd1dceadb81ffee2dfd4dfc2e3112211425114d431fb1"
        val frame = byteArrayOf(0, 1, 80, 0) + codes.chunked(2).map { it.toInt(16).toByte() }
        val codec = AudioCodec(2)
        val decoded = codec.decode(frame.size, frame, 0)
        assertEquals(640, codec.decodeLength)
        for (i in 16 until 320) {
            val error = abs(sample(decoded, i) - sample(pcm, i))
            assertTrue("sample $i off by $error", error <= 1000)
        }
        codec.destroy()
    }
}
