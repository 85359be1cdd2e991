/*
 * Calls onUploadFailed for message 0 and returns true for every message, so every message counts
 * as handled.
 */
package com.sdk.bugreport

import android.os.Handler
import android.os.Message

internal class UserLogHandlerCallback(private val activity: UserLogActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> activity.onUploadFailed()
        }
        return true
    }
}
