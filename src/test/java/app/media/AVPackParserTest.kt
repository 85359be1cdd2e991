/*
 * Builds device frames byte by byte and feeds them to AVPackParser.parseAVPack. It checks the
 * fields read back from a video key frame and a speech frame with an extension. It expects null
 * for an unknown stream type or an unexpected frame type, and an exception for a truncated buffer.
 */
package app.media

import com.sdk.common.datadefine.mediautils.bean.FileTime
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Frames as a device sends them: stream head (44 bytes), frame head (24), extension, payload. */
@RunWith(RobolectricTestRunner::class)
class AVPackParserTest {
    /**
     * One fixed time is written into both timestamp slots, so the parsed time can be compared with
     * devTime.GetTime().
     */
    private val devTime = FileTime().apply { SetTime(1_700_000_000_000_000L) }

    private fun frame(streamType: Int, frameType: Int, keyFrame: Boolean, ext: ByteArray, payload: ByteArray): ByteArray {
        // Payload length rounded up to a multiple of 4: 5 bytes give 8, 320 stays 320; the padding
        // stays zero.
        val aligned = (payload.size + 3) / 4 * 4
        val buf = ByteBuffer.allocate(44 + 24 + ext.size + aligned).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0).putShort(0).put(streamType.toByte()).put(if (keyFrame) 1 else 0)
        // Length after the stream head covers frame head, extension and padded payload, e.g. 24 +
        // 0 + 8 = 32 for the 5-byte video frame; 7 comes back as the frame index.
        buf.put(ByteArray(16)).putInt(24 + ext.size + aligned).putLong(0).putInt(7).putInt(0)
        // The unpadded payload size is stored, so the parser returns 5 bytes, not 8, for the video
        // payload.
        buf.put(frameType.toByte()).put(ext.size.toByte()).put(0).put(0).putInt(payload.size)
        repeat(2) { buf.putInt(devTime.dwLowDateTime.toInt()).putInt(devTime.dwHighDateTime) }
        buf.put(ext).put(payload)
        return buf.array()
    }

    @Test
    fun parsesVideoFrame() {
        val payload = byteArrayOf(0, 0, 0, 1, 0x67)
        // Stream type 1 with frame type 0 and the key flag set reads back as a video key frame;
        // the channel is the first argument, 3.
        val pack = AVPackParser.parseAVPack(3, frame(1, 0, true, ByteArray(0), payload))!!
        assertArrayEquals(payload, pack.mISourceBuffer)
        assertEquals(3, pack.mIChannel)
        assertTrue(pack.isVideo() && pack.mBKeyFrame)
        assertEquals(devTime.GetTime(), pack.mLTime)
        assertEquals(7, pack.mIFrameIndex)
    }

    @Test
    fun parsesSpeechFrameWithSampleRate() {
        val ext = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
            .put(1).put(1).putShort(10).putShort(16).putShort(0).putInt(16000).array()
        val pack = AVPackParser.parseAVPack(0, frame(6, 1, false, ext, ByteArray(320)))!!
        assertTrue(pack.isAudio())
        assertEquals(16000, pack.sampleRate)
        assertEquals(9, pack.mIEncodeType)
        assertEquals(320, pack.mISourceBuffer.size)
    }

    @Test
    fun rejectsUnknownStreamAndWrongFrameType() {
        // Stream type 9 is not recognized; stream type 6 with frame type 0 does not match. Both
        // give null.
        assertNull(AVPackParser.parseAVPack(0, frame(9, 0, false, ByteArray(0), ByteArray(4))))
        assertNull(AVPackParser.parseAVPack(0, frame(6, 0, false, ByteArray(0), ByteArray(4))))
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun frameLongerThanBufferThrows() {
        val data = frame(1, 0, true, ByteArray(0), ByteArray(8))
        // Cutting 6 bytes leaves 2 of the 8 declared payload bytes, so reading the payload runs
        // past the end.
        AVPackParser.parseAVPack(0, data.copyOf(data.size - 6))
    }
}
