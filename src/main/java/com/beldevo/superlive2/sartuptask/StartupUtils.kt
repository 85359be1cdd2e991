package com.beldevo.superlive2.sartuptask

/**
 * Helpers the plugins and SDKs share (R8 had merged them into one class).
 */
object StartupUtils {
    /**
     * Completes a Pigeon-style callback with a success carrying value (a result map, a list or a code).
     */
    @JvmStatic
    fun <T> resumeWithMap(value: T, callback: (Result<T>) -> Any?) {
        callback(Result.success(value))
    }
}
