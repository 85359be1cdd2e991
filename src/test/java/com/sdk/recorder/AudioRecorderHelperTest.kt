/*
 * Reads a fake microphone through AudioRecorderHelper and checks the frames handed to the
 * callback. The ShadowAudioRecord source fills every read with a ramp of samples. frames
 * initialises the helper with or without encoding and then starts it, collecting each frame in a
 * queue. The recorder is stopped after each test.
 */
package com.sdk.recorder

import android.app.Activity
import com.sdk.recorder.impl.AudioRecorderImpl
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

/** Talk: the microphone is read in 640-byte PCM frames and each is encoded by the audio codec. */
@RunWith(RobolectricTestRunner::class)
class AudioRecorderHelperTest {
    private val recorder = AudioRecorderImpl()

    @Before
    fun microphone() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Sample i is i * 50, so the second sample is 50, which the PCM test reads back;
                // the sleep paces the reads.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (i * 50).toShort()
                Thread.sleep(5)
                return sizeInShorts
            }
        })
    }

    @After
    fun stop() = recorder.stopAudio()

    private fun frames(openEncode: Boolean, format: Int): LinkedBlockingQueue<ByteArray> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val queue = LinkedBlockingQueue<ByteArray>()
        AudioRecorderHelper.init(recorder, activity, openEncode, format)
        // Only the first len bytes of each delivered buffer are copied into the queue.
        AudioRecorderHelper.start(recorder, activity) { data, len -> queue.add(data.copyOf(len)) }
        return queue
    }

    @Test
    fun talkFramesAreEncodedG711() {
        val frame = frames(true, 1).poll(5, TimeUnit.SECONDS)
        assertNotNull(frame)
        // With encoding on and format 1, a 640-byte frame of 16-bit PCM comes out as 320 bytes:
        // G.711 writes one byte per sample.
        assertEquals(320, frame!!.size)
    }

    @Test
    fun withoutEncodingThePcmIsDelivered() {
        val frame = frames(false, 1).poll(5, TimeUnit.SECONDS)!!
        assertEquals(640, frame.size)
        // Bytes 2 and 3, read little-endian, are the second sample: 1 * 50 = 50.
        assertEquals(50, ByteBuffer.wrap(frame, 2, 2).order(java.nio.ByteOrder.LITTLE_ENDIAN).short.toInt())
    }
}
