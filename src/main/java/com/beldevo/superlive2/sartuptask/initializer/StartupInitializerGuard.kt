/*
 * Wraps a startup block with start and success log lines under the AppStartup tag. On any
 * Throwable, including Errors, the success line is skipped and a summary with the stack trace goes
 * to Android Log and AppLogger. The error is then swallowed, or rethrown when failSoft is false.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.util.Log
import com.beldevo.superlive2.sartuptask.StartupUtils.concatThree
import logging2.AppLogger

object StartupInitializerGuard {
    private const val TAG = "AppStartup"

    fun run(initializerName: String, failSoft: Boolean = true, block: () -> Unit) {
        try {
            Log.i(TAG, "start: " + initializerName)
            block.invoke()
            Log.i(TAG, "success: " + initializerName)
        } catch (throwable: Throwable) {
            logFailure(initializerName, throwable)
            if (!failSoft) {
                throw throwable
            }
        }
    }

    private fun logFailure(initializerName: String, throwable: Throwable) {
        val message = buildFailureSummary(initializerName, throwable)
        Log.e(TAG, message, throwable)

        // A failure inside AppLogger is ignored so that it cannot replace the original exception,
        // which run may still rethrow.
        try {
            AppLogger.logError(TAG, message + "\n" + Log.getStackTraceString(throwable))
        } catch (ignored: Throwable) {
        }
    }

    private fun buildFailureSummary(initializerName: String, throwable: Throwable): String {
        val builder = concatThree("Startup initializer failed: ", initializerName, ", exception=")
            .append(throwable.javaClass.name)
            .append(", message=")
            .append(throwable.message ?: "null")

        var cause = throwable.cause
        var depth = 0
        // At most eight causes are appended, numbered from 0. For example, a chain A→B→C adds
        // "caused by[0]=B" and "caused by[1]=C". The cap also ends the loop if the cause chain is
        // cyclic.
        while (cause != null && depth < 8) {
            builder.append("\n  caused by[")
                .append(depth)
                .append("]=")
                .append(cause.javaClass.name)
                .append(": ")
                .append(cause.message ?: "null")
            cause = cause.cause
            depth++
        }
        return builder.toString()
    }
}
