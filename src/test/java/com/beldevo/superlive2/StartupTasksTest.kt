/*
 * Checks what the startup tasks leave behind once the manifest's initializers have run under
 * StartRunner. The log task must write log files with secrets masked and install the crash
 * handler. Firebase's default app must be ready for messaging. The event tracker must post tracked
 * events to the cloud address given to FenveNiaSDK. The log task and the logger filter outlive a
 * test in this JVM, so @After stops the task and clears the filter.
 */
package com.beldevo.superlive2

import android.app.Application
import android.os.Looper
import android.provider.Settings
import app.eventtrack.EventTracker
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.sun.net.httpserver.HttpServer
import crash.CrashExceptionHandler
import logging2.AppLogger
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertTrue
import com.beldevo.superlive2.sartuptask.LogTask
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The startup tasks as the manifest's initializers run them at the start. */
@RunWith(StartRunner::class)
class StartupTasksTest {

    /** The log task's adapters, threads and filter outlive the test in this JVM, unlike on a phone. */
    @After
    fun stopLogTask() {
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    @Test
    fun logTaskWritesTheLogFileWithSecretsMaskedAndCatchesCrashes() {
        val app = RuntimeEnvironment.getApplication()
        // The logged message is JSON that carries a password and a token, so their masking shows
        // in the written file.
        AppLogger.logError("Login", "{\"password\":\"secret1\",\"token\":\"abc\"}")
        val logDir = File(app.cacheDir, "tLog")
        var text = ""
        // Writing happens off the test thread, so the test polls up to 50 times, 100 ms apart,
        // reading every file in tLog until "Login" appears.
        for (i in 0 until 50) {
            text = logDir.listFiles()?.joinToString("") { it.readText() } ?: ""
            if (text.contains("Login")) break
            Thread.sleep(100)
        }
        // The exact masked forms are asserted, and the raw password value must not appear anywhere
        // in the written text.
        assertTrue(text, text.contains("\"aa1\":\"\"") && text.contains("\"aa10\":\"******\""))
        assertFalse(text.contains("secret1"))
        // The crash handler must be the process's default uncaught-exception handler, and its
        // crash directory must exist.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashExceptionHandler)
        assertTrue(File(app.filesDir, "crash").isDirectory)
    }

    @Test
    fun theDefaultFirebaseAppIsThereForTheFcmTask() {
        // FirebaseInitProvider made it from the google-services values; FCMTask's token fetch asks it for messaging
        assertNotNull(FirebaseMessaging.getInstance().token)
    }

    @Test
    fun eventTrackTaskSendsEachTrackedEventToTheCloud() {
        val bodies = LinkedBlockingQueue<Pair<String, String>>()
        // The server binds to loopback on port 0, so the system picks a free port, which is read
        // back from server.address below.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every request's path and body are queued. Each gets a 200 status with a body whose basic
        // code is 200.
        server.createContext("/") { exchange ->
            bodies += exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString()
            val reply = "{\"basic\":{\"code\":200,\"msg\":\"\"},\"data\":null}".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication() as Application
            // The ANDROID_ID set here must come back as the report's uuid.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-1")
            val sdk = FenveNiaSDK.getInstance()
            sdk.init(app, "http://127.0.0.1:${server.address.port}", null, FenveNiaSDK.SERVICE_TYPE_SPL)
            sdk.start()

            // One known event id and one unknown id are tracked; only the first may produce a
            // request.
            EventTracker.instance.track("app.exception.crash", mapOf())
            EventTracker.instance.track("not-an-event-id", mapOf())
            // Idling the main looper runs the tracking work that was posted to it.
            shadowOf(Looper.getMainLooper()).idle()

            // Other requests of the cloud SDK (a message list poll) may reach the same server.
            fun nextEvent(seconds: Long) = generateSequence { bodies.poll(seconds, TimeUnit.SECONDS) }
                .firstOrNull { it.first == "/user/usage-event/add" }?.second
            // nextEvent skips requests to other paths. It returns null once a poll times out,
            // because generateSequence ends at the first null.
            val body = nextEvent(10)!!
            val report = JSONObject(body)
            assertEquals("Android", report.getString("osName"))
            assertEquals("phone-1", report.getString("uuid"))
            // The value is turned into text and parsed again, which accepts either a nested array
            // or a string that holds one.
            val event = JSONArray(report.get("eventItems").toString()).getJSONObject(0)
            // The id "app.exception.crash" must arrive as module "app" and name "crash".
            assertEquals("app", event.getString("eventModule"))
            assertEquals("crash", event.getString("eventName"))
            // No second usage event may arrive within a second, so the unknown id was dropped.
            assertEquals(null, nextEvent(1))
        } finally {
            server.stop(0)
        }
    }
}
