/*
 * Drives LaunchActivity and MainActivity down the paths where the start ends or branches. These
 * cover optional and forced upgrade dialogs driven by the app version published on CloudServer,
 * and the crash-file prompt that leads to the bug-report page and then home. They also cover
 * process exit on back and on a locale change, and a tapped push passed to Dart. Each test
 * instance starts its own cloud server on a free port, and launch() points FenveNiaSDK at it
 * before building the launch screen. Waits poll in real time through until(), and process exits
 * are caught by exitStatus with a temporary SecurityManager.
 */
package com.beldevo.superlive2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import app.core.AppFileUtils
import app.util.CommonUtils
import cloudserver.CloudServer
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.sartuptask.LogTask
import com.sdk.bugreport.BugreportManager
import com.sdk.bugreport.LogQRCodeActivity
import com.zalvolio.wys_call_kit.WysCallKitPlugin
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import reportserver.ReportServer
import start.StartRunner
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.nio.file.Files

/** The launch screen and the home page's own ends, as the app's start reaches them. */
@RunWith(StartRunner::class)
class LaunchScreenTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    /**
     * Port 0 lets the system pick a free port. url() then gives the address that launch() hands to
     * the SDK.
     */
    private val cloud = CloudServer.start(0)

    @After
    fun tearDown() {
        // The cloud stand-in is left running (see DeviceManagerTest): its port, taken by a later test's server,
        // would meet this one's kept-alive connections.
        LogTask.onUnInit(app)
        AppLogger.logFilter = null
    }

    /** The launch screen with what it asks allowed, the app's cloud setting naming the cloud stand-in. */
    private fun launch(): LaunchActivity {
        // init is called before start, so the SDK's requests go to this test's server.
        FenveNiaSDK.getInstance().init(app, cloud.url(), null, FenveNiaSDK.SERVICE_TYPE_SPL)
        FenveNiaSDK.getInstance().start()
        // Both permissions are granted, so the launch doesn't stop at its permission prompt. The
        // crash test leaves them out on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE)
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    }

    /**
     * Polls up to 1000 times, 20 ms apart, for about 20 seconds in all. On timeout it returns
     * quietly and leaves the failure to the caller's next assertion.
     */
    private fun until(condition: () -> Boolean) {
        // Real time: the test's own clock is the looper's, which only moves when told.
        for (i in 0 until 1000) {
            if (condition()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun upgradeDialog(): View {
        // The latest dialog counts as the upgrade dialog once its commit button can be found.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_dialog_commit) != null }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun anOptionalUpgradeIsOfferedWithItsStoreLinkAndCanBeClosed() {
        // Only the second version differs from the forced-upgrade test below, and with "1.0.0"
        // here the dialog must be the optional one.
        cloud.publishApp("9.0.0", "1.0.0", "https://store.example/app")
        launch()
        val dialog = upgradeDialog()
        assertEquals(CommonUtils.getLocalizedString("app_upgrade_content"), dialog.findViewById<TextView>(R.id.tv_dialog_tip).text)

        dialog.findViewById<View>(R.id.btn_dialog_commit).performClick()
        val store = shadowOf(app).nextStartedActivity
        // Action and data are compared as one pair, so a wrong value in either fails the same
        // assertion.
        assertEquals(Intent.ACTION_VIEW to "https://store.example/app", store.action to store.dataString)
        dialog.findViewById<View>(R.id.tv_dialog_close).performClick()
        // Passes if the dialog is no longer showing, or if a different dialog has become the
        // latest.
        assertFalse(ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog().window!!.decorView === dialog)
    }

    @Test
    fun aForcedUpgradeCannotBeClosedAndBackEndsTheApp() {
        cloud.publishApp("9.0.0", "9.0.0", "https://store.example/app")
        val launch = launch()
        val dialog = upgradeDialog()
        assertEquals(CommonUtils.getLocalizedString("app_upgrade_force_content"), dialog.findViewById<TextView>(R.id.tv_dialog_tip).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_dialog_close).visibility)

        // A back key-down sent to the dialog must finish the launch screen, since a forced upgrade
        // can't be dismissed.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(launch.isFinishing)
    }

    @Test
    fun aCrashFileLeadsThroughThePromptToTheBugReportAndThenHome() {
        // The test WorkManager runs enqueued work on a synchronous executor, so the log upload
        // started by the prompt runs inside the test.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val received = Files.createTempDirectory("received").toFile()
        val reports = ReportServer(received)
        try {
            // logTag is given the report server's url; the upload below is checked by what that
            // server receives.
            BugreportManager.logTag = reports.url()
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "phone-1")
            // The crash file's name holds a millisecond timestamp, and its content is a single
            // exception line.
            File(AppFileUtils.crashFile.apply { mkdirs() }, "crash_1700000000000.txt").writeText("java.lang.IllegalStateException: boom\n")
            // Nothing asked is answered, so the launch waits at its permission prompt; the root check, in
            // force, stops a test run as root before the prompt, so the step after it is called.
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            // handleCrashLog is private, so reflection calls it directly on the waiting launch
            // screen.
            LaunchActivity::class.java.getDeclaredMethod("handleCrashLog").apply { isAccessible = true }.invoke(launch)
            val prompt = ShadowDialog.getLatestDialog()
            assertTrue(prompt.findViewById<TextView>(com.sdk.bugreport.R.id.tv_dialog_tip).text.contains(
                launch.getString(com.sdk.bugreport.R.string.bugreport_log_crash_remind_title)))

            prompt.findViewById<View>(com.sdk.bugreport.R.id.btn_dialog_commit).performClick()
            var report: Intent? = null
            // (the permission prompt the launch waits at is an intent to the system, with no component)
            until { report = shadowOf(launch).nextStartedActivity?.takeIf { it.component != null } ?: report; report != null }
            assertEquals(LogQRCodeActivity::class.java.name, report!!.component!!.className)
            // The report server must have received a logid field, and the crash directory must be
            // empty after the upload.
            assertTrue(reports.fields.containsKey("logid") && AppFileUtils.crashFile.listFiles()!!.isEmpty())

            // Delivering RESULT_OK from the bug-report page resumes the launch.
            shadowOf(launch).receiveResult(report, Activity.RESULT_OK, null)
            // The clock moves forward 600 ms so the delayed start of the home page runs.
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
            assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
            assertTrue(launch.isFinishing)
        } finally {
            reports.stop()
            received.deleteRecursively()
        }
    }

    /** Catches the process exit the code asks for; gives its status, or null when none was asked. */
    private fun exitStatus(block: () -> Unit): Int? {
        // A local SecurityException subclass, so checkExit can stop System.exit and carry its
        // status back to the caller.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            /**
             * All other permission checks pass, so only the exit is intercepted.
             */
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
            return null
        } catch (e: Throwable) {
            var cause: Throwable? = e
            // The exit may arrive wrapped, for example by a lifecycle or broadcast call, so the
            // cause chain is walked until an Exit is found.
            while (cause != null && cause !is Exit) cause = cause.cause
            // If no Exit is in the chain, the original throwable is rethrown unchanged.
            return (cause as? Exit ?: throw e).status
        } finally {
            // Restoring the previous manager in finally keeps later tests able to exit normally.
            @Suppress("DEPRECATION")
            System.setSecurityManager(previous)
        }
    }

    @Test
    fun backOnTheHomePageEndsEveryStartupTaskAndTheProcess() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val endCall = WysCallKitPlugin.onEndCallHandler
        // Back on the home page must end the process with status 0.
        assertEquals(0, exitStatus { home.onBackPressed() })
        // After back, the call kit's end-call handler must be a different object than before.
        assertNotSame(endCall, WysCallKitPlugin.onEndCallHandler)
    }

    @Test
    fun aTappedPushOpensTheHomePageWhichHandsTheMessageToFlutter() {
        val toDart = LinkedBlockingQueue<Any?>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Only the offline-message channel is recorded, and every call is answered with a
                // null reply.
                if (channel.endsWith("WysPushManagerFlutterApi.onRecieveOfflineMessage")) toDart += StandardMessageCodec.INSTANCE.decodeMessage(message)
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        try {
            val push = """{"url":"/device/event","data":{"id":"m1","sn":"SN001","devName":"Door","eventType":"motion","msgType":1,"eventTime":1700000000}}"""
            // the launch screen, opened by the tap with the push's data, hands it on to the home page
            val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent().putExtra("msg_data", push)).get()
            // launchMainActivity starts the home page. The started intent, with the push data, is
            // then used to build MainActivity.
            LaunchActivity.launchMainActivity(launch)
            Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup()
            // Waits up to 5 seconds for the message. The first pigeon argument is a map.
            val message = (toDart.poll(5, TimeUnit.SECONDS) as List<*>)[0] as Map<*, *>
            // The push fields id, sn and eventType must reach Dart as pushMsgId, pushDevSn and
            // pushEventType.
            assertEquals(listOf("m1", "SN001", "motion"), listOf(message["pushMsgId"], message["pushDevSn"], message["pushEventType"]))
        } finally {
            DartExecutor.setDartSide(null)
        }
    }

    @Test
    fun aLocaleChangeFinishesEveryPageAndEndsTheProcessForANewStart() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(WysBaseFixedPortraitActivity::class.java).setup().get()
        assertEquals(0, exitStatus {
            // Idling runs the locale receiver, which must finish both pages and exit the process
            // with status 0.
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            ShadowLooper.idleMainLooper()
        })
        assertTrue(home.isFinishing && page.isFinishing)
    }
}
