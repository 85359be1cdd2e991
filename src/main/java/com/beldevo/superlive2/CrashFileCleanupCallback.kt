package com.beldevo.superlive2

import app.core.AppUtils2

internal class CrashFileCleanupCallback(
    private val activity: LaunchActivity,
) : () -> Unit {

    /**
     * Deletes only plain files in the crash directory, then continues the launch. A null listing
     * deletes nothing.
     */
    override fun invoke() {
        val crashFile = AppUtils2.crashFile
        crashFile.listFiles()?.forEach {
            if (it.isFile) {
                it.delete()
            }
        }
        activity.startMainActivity()
    }
}
