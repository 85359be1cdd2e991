/*
 * Checks the bug report route's activity in two paths. Set up fully, it starts the stored-log
 * screen and finishes. Created only, and given a storage permission refused for good, it shows a
 * dialog whose commit button opens the app's details settings, and then it finishes.
 */
package com.beldevo.superlive2.route

import android.provider.Settings
import com.sdk.bugreport.UserLogActivity
import com.tbruyelle.rxpermissions3.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BugReportRouteTest {

    @Test
    fun bugReportRouteOpensTheStoredLogs() {
        val activity = Robolectric.buildActivity(BugReportActivity::class.java).setup().get()
        // Runs what the main looper holds before the started activity is read, so work posted
        // during setup is counted.
        ShadowLooper.idleMainLooper()

        assertEquals(UserLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storageDeniedForGoodOffersTheAppSettings() {
        // Only create() runs, so the permission answer comes from the test's consumer alone.
        val activity = Robolectric.buildActivity(BugReportActivity::class.java).create().get()

        // Permission's flags are granted and shouldShowRequestPermissionRationale: both false is a
        // refusal with no rationale left to show, the case handled here.
        PermissionResultConsumer(activity).accept(Permission("android.permission.READ_EXTERNAL_STORAGE", false, false))
        val dialog = activity.dialog!!
        assertTrue(dialog.isShowing && ShadowDialog.getLatestDialog() === dialog)
        dialog.binding.include.btnDialogCommit.performClick()

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }
}
