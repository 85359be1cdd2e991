/*
 * Runs BugreportManager.sendLogInner and hands its Boolean outcome to the callback.
 */
package com.sdk.bugreport

internal suspend fun sendLogAndNotify(result: (Boolean) -> Unit) {
    result(BugreportManager.sendLogInner())
}
