package com.sdk.crashsdk

import crash.CrashStrategy

/**
 * Where native crashes are written: register hands over the crash strategy (files/crash) that a
 * native crash report goes through. No library of the app installs a native handler that reports
 * one, so nothing is written through it yet.
 */
class NativeCrashMonitor {
    var crashStrategy: CrashStrategy? = null
        private set

    fun register(strategy: CrashStrategy) {
        crashStrategy = strategy
    }
}
