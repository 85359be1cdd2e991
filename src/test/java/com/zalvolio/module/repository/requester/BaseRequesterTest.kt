/*
 * Exercises BaseRequester's helpers through an empty subclass. It checks the timeout request's
 * three outcomes, that an IO request runs on another thread, that a one-shot stream stops after
 * its first value, and that a cancelled caller does not continue.
 */
package com.zalvolio.module.repository.requester

import com.zalvolio.module.repository.response.Error
import com.zalvolio.module.repository.response.Failed
import com.zalvolio.module.repository.response.Success
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud requests' outcome rule: a value is success, null is failed, a timeout is an error. */
@RunWith(RobolectricTestRunner::class)
class BaseRequesterTest {
    /**
     * An empty anonymous subclass, so the helpers run with no overrides.
     */
    private val requester = object : BaseRequester() {}

    @Test
    fun mapsEachOutcome() = runBlocking {
        assertEquals(Success("reply"), requester.doJNITimeOutRequest(1_000L) { "reply" })
        assertTrue(requester.doJNITimeOutRequest<String?>(1_000L) { null } is Failed)
        // The 50 ms limit runs out long before the 2 s delay, which gives Error.
        val late = requester.doJNITimeOutRequest(50L) { delay(2_000L); "late" }
        assertTrue(late is Error)
    }

    @Test
    fun anIoRequestRunsItsBlockOffTheCallersThread() = runBlocking {
        val caller = Thread.currentThread()
        // first() takes the flow's single value, which is the thread the block ran on.
        assertNotSame(caller, requester.makeRequestOnIO { Thread.currentThread() }.first())
    }

    @Test
    fun aOneShotStreamEndsAfterItsFirstValue() = runBlocking {
        val seen = mutableListOf<Any>()
        // With keepAlive false only 1 reaches seen. The second send is dropped.
        requester.streamRequest<Int>({}, { seen += it }, errorCallback = { seen += it }, keepAlive = false) { send -> send(1); send(2) }
        assertEquals(listOf<Any>(1), seen)
    }

    @Test
    fun aCancelledCallerStops() = runBlocking {
        var goneOn = false
        // Cancelled after 100 ms while the block is still in its 2 s delay, so goneOn stays false.
        val caller = launch { requester.doJNIRequest { delay(2_000L); "late" }; goneOn = true }
        delay(100L)
        caller.cancelAndJoin()
        assertFalse(goneOn)
    }
}
