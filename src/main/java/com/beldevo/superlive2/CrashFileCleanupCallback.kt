/*
 * Invoked as a no-argument callback, deletes the regular files directly inside the crash
 * directory, then starts the launch activity's delayed hand-off to the main screen.
 */
package com.beldevo.superlive2

import app.core.AppFileUtils

internal class CrashFileCleanupCallback(
    private val activity: LaunchActivity,
) : () -> Unit {

    override fun invoke() {
        val crashFile = AppFileUtils.crashFile
        crashFile.listFiles()?.forEach {
            if (it.isFile) {
                it.delete()
            }
        }
        activity.startMainActivity()
    }
}
