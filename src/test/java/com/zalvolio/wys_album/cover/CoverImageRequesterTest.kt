/*
 * Checks two behaviours of the cover requester. First, requests for the same task id share one
 * handler call. Second, a cancel sent from Dart answers the requests of a business that are still
 * queued with -1. In both tests the handler holds its answer on a background thread behind a
 * latch, so requests pile up before any fetch can finish. Answers arrive off the test thread, so
 * they are gathered in a blocking queue and polled with a timeout.
 */
package com.zalvolio.wys_album.cover

import callbacks.ResultCallback2
import com.sdk.covercacher.data.ThumbnailResult
import handler.MapHandler
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AlbumInterfaceCodec

/** The cover task queue: a second request for a cover that is being fetched waits for the same fetch. */
@RunWith(RobolectricTestRunner::class)
class CoverImageRequesterTest {

    @Test
    fun requestsForOneCoverShareOneFetch() {
        // Counts handler calls; the second request for the same task id must not raise it.
        val fetches = AtomicInteger()
        val release = CountDownLatch(1)
        val handler = object : MapHandler {
            override fun handle(map: Map<*, *>, result: ResultCallback2) {
                fetches.incrementAndGet()
                // Answering from another thread after the latch opens keeps the first fetch in
                // flight while the second request is made. An inline answer would finish it before
                // the duplicate arrived.
                thread { release.await(); result(200, ThumbnailResult("/covers/cam-1.jpg", 5L, 42L)) }
            }
        }
        val answers = LinkedBlockingQueue<Map<String?, Any?>>()
        repeat(2) {
            CoverImageRequester.requestCoverImage(handler, "album-cover", mapOf("taskId" to "cam-1")) { answers.add(it.getOrThrow()) }
        }
        release.countDown()

        repeat(2) {
            // Both callers must get an answer, each within ten seconds; a missing one makes the
            // non-null assertion throw.
            val answer = answers.poll(10, TimeUnit.SECONDS)!!
            assertEquals(200, answer["errorCode"])
            assertEquals("/covers/cam-1.jpg", (answer["imageInfo"] as Map<*, *>)["thumbnailFilePath"])
        }
        // Both callers got the same path and code, yet the handler ran only once.
        assertEquals(1, fetches.get())
    }

    @Test
    fun dartCancelsTheWaitingCoversOfABusiness() {
        val release = CountDownLatch(1)
        val handler = object : MapHandler {
            override fun handle(map: Map<*, *>, result: ResultCallback2) {
                thread { release.await(); result(200, ThumbnailResult("/covers/x.jpg", 5L, 42L)) }
            }
        }
        val answers = LinkedBlockingQueue<Pair<Int, Any?>>()
        // seven fetches run at once; the eighth waits
        repeat(8) { i ->
            CoverImageRequester.requestCoverImage(handler, "cover-cancel", mapOf("taskId" to "t$i")) { answers.add(i to it.getOrThrow()["errorCode"]) }
        }
        @Suppress("UNCHECKED_CAST")
        val codec = AlbumInterfaceCodec.getCodec() as MessageCodec<Any>
        // The cancel goes through the engine's pigeon channel with the same business name used
        // above. The reply of a list holding null is how a pigeon void method answers.
        assertEquals(listOf(null), DartSide.send(DartSide.engine(), "dev.flutter.pigeon.wys_album.WysAlbumInterface.cancelCoverImageRequest",
            listOf("cover-cancel", emptyMap<String, Any>()), codec))
        // the tasks still waiting (the eighth at least) answer as cancelled, before any fetch ends
        assertEquals(-1, answers.poll(10, TimeUnit.SECONDS)!!.second)
        // Released only after the cancelled answer has been read, so no fetch can end before the
        // cancel is seen; this also frees the seven held threads.
        release.countDown()
    }
}
