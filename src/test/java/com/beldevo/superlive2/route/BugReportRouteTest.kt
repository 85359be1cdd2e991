package com.beldevo.superlive2.route

import com.sdk.bugreport.UserLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BugReportRouteTest {

    @Test
    fun bugReportRouteOpensTheStoredLogs() {
        val activity = Robolectric.buildActivity(BugReportActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals(UserLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
