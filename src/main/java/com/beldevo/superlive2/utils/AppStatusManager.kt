/*
 * Process-wide flag that reads force-killed until setAppRunStatus marks the app normal.
 */
package com.beldevo.superlive2.utils

object AppStatusManager {
    var appStatus = APPStatus.APP_FORCE_KILLED

    fun setAppRunStatus() {
        appStatus = APPStatus.APP_NORMAL
    }

    fun isAPPForceKilled(): Boolean {
        return appStatus == APPStatus.APP_FORCE_KILLED
    }
}
