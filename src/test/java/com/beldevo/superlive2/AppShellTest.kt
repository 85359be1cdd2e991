/*
 * Checks app-wide pieces that the manifest's startup initializers set up when Robolectric starts
 * the app: the activity stack kept through lifecycle callbacks, the network callback that passes
 * LAN addresses to the device library, the fail-soft rule of SafeInitializer, and the request-code
 * counter of WysApplication. Every test reads process-wide singletons, so the @After step stops
 * the log task and clears the logger filter before the next test in the same JVM.
 */
package com.beldevo.superlive2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.beldevo.netclientprotocol.DeviceStandIn
import com.beldevo.netclientprotocol.NetClientProtocol
import org.robolectric.Shadows.shadowOf
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.initializer.SafeInitializer
import com.zalvolio.lightcore.utils.ActivityStackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import com.beldevo.superlive2.sartuptask.LogTask
import logging2.AppLogger
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.StartRunner
import org.robolectric.RuntimeEnvironment

@RunWith(StartRunner::class)
class AppShellTest {

    /** The log task's adapters, threads and filter outlive the test in this JVM, unlike on a phone. */
    @After
    fun stopLogTask() {
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    @Test
    fun startupInitializersOfTheManifestKeepTheActivityStack() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Right after setup the new activity must be on top of ActivityStackManager's stack, and
        // destroy must remove it. This shows that lifecycle callbacks push the activity on create
        // and drop it on destroy, and don't just leave it below newer ones.
        assertEquals(controller.get(), ActivityStackManager.activityStack.peek())
        controller.pause().stop().destroy()
        assertFalse(ActivityStackManager.activityStack.contains(controller.get()))
    }

    @Test
    fun theNetworkBackHandsThePhonesAddressesToTheDeviceLibrary() {
        val app = RuntimeEnvironment.getApplication()
        // The LAN addresses are cleared first, so the assertion below can pass only if the network
        // callback writes them again.
        NetClientProtocol.getInstance().setLanIps("")
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow lists every registered callback, and each one gets onAvailable with the
        // active network. This fakes the network coming back without knowing which callback the
        // app registered.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        // The text the device library received must hold the "ipv4List" key.
        assertTrue(DeviceStandIn.lanIps().contains("ipv4List"))
    }

    /**
     * In SafeInitializer.create, failSoft decides whether the exception from initialize is
     * swallowed, with result() returned, or passed on to androidx.startup.
     */
    private class FailingInitializer(override val failSoft: Boolean) : SafeInitializer<Any>() {
        override val initializerName = "FailingInitializer"
        override fun initialize(context: Context) = throw IllegalStateException("no service")
        override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
        override fun result(): Any = "result"
    }

    @Test
    fun aFailingStartupTaskStopsTheStartOnlyWhenItIsNotFailSoft() {
        val context = RuntimeEnvironment.getApplication()
        // With failSoft on, the exception is caught and create returns result(), which here is
        // "result".
        assertEquals("result", FailingInitializer(failSoft = true).create(context))
        try {
            FailingInitializer(failSoft = false).create(context)
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below never swallows it.
            fail("the failure should reach androidx.startup")
        } catch (e: Exception) {
            // Any exception type passes, as long as its text still carries the original message
            // "no service".
            assertTrue(e.toString(), e.toString().contains("no service"))
        }
    }

    @Test
    fun requestCodesRunToTheirMaximumThenWrapAndSkipCodesThatOpenPagesHold() {
        val app = RuntimeEnvironment.getApplication() as WysApplication
        // A fresh app's first code is 50000. The 49999 calls below return 50001 through 99999, so
        // the next call returns 100000, the top of the range.
        assertEquals(50000, app.getCode())
        repeat(49999) { app.getCode() }
        assertEquals(100000, app.getCode())
        // A page record now holds 50000. After 100000 the counter wraps back to 50000, finds it
        // held, and must move on to 50001.
        com.beldevo.superlive2.utils.FlutterPageRecorder.push(com.beldevo.superlive2.utils.PageRecord("a", false, 50000))
        try {
            assertEquals(50001, app.getCode())
        } finally {
            // The record is removed in finally, so a failed assertion can't leave 50000 held for
            // later tests.
            com.beldevo.superlive2.utils.FlutterPageRecorder.removeRecord(50000)
        }
    }
}
