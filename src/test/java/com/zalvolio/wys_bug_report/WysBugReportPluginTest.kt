/*
 * Drives the bug report plugin's pigeon channels through a test engine. The analysis mode flag
 * reads false, is updated, then reads true. The report list answers empty both with and without
 * the manager's context. Both tests change static state (BugreportManager.context and
 * LogInfoDatabase.instance) and put it back in finally blocks, so later tests start from what they
 * expect.
 */
package com.zalvolio.wys_bug_report

import com.sdk.bugreport.BugreportManager
import com.sdk.bugreport.db.LogInfoDatabase
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BugReportApiHolder

/** Dart switches log analysis mode and lists past reports through the registered bug report plugin. */
@RunWith(RobolectricTestRunner::class)
class WysBugReportPluginTest {

    @Test
    fun analysisModeIsKeptAndReportsAreListed() {
        // What BugReportManagerTask does at start.
        BugreportManager.context = RuntimeEnvironment.getApplication()
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = BugReportApiHolder.codec as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface."

        // Each reply is a one-element list, so false here is the flag's value before any update.
        assertEquals(listOf(false), DartSide.send(engine, api + "isAnalysisModeEnable", null, codec))
        assertEquals(listOf(null), DartSide.send(engine, api + "updateAnalysisMode", listOf(true), codec))
        assertEquals(listOf(true), DartSide.send(engine, api + "isAnalysisModeEnable", null, codec))
        try {
            // With no reports stored, the list comes back as an empty list inside the reply list.
            assertEquals(listOf(emptyList<Any>()), DartSide.send(engine, api + "requestReportRecords", null, codec))
        } finally {
            // The provider keeps the database of this test's application; later tests open their own.
            LogInfoDatabase.instance?.close()
            LogInfoDatabase.instance = null
        }
    }

    @Test
    fun reportsAreListedEmptyBeforeTheManagerHasItsContext() {
        val context = BugreportManager.context
        // Without a context the records request must still answer, and with an empty list rather
        // than an error.
        BugreportManager.context = null
        @Suppress("UNCHECKED_CAST")
        val codec = BugReportApiHolder.codec as MessageCodec<Any>
        try {
            assertEquals(listOf(emptyList<Any>()), DartSide.send(DartSide.engine(),
                "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.requestReportRecords", null, codec))
        } finally {
            // Restores whatever context the previous test left, so the order of tests does not
            // matter.
            BugreportManager.context = context
        }
    }
}
