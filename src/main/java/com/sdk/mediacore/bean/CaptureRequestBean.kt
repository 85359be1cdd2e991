/*
 * Capture request for a scene: canCapture accepts counts 1 to 5, reduce decrements.
 */
package com.sdk.mediacore.bean

data class CaptureRequestBean(var scene: String = "", var count: Int=1) {
    fun canCapture(): Boolean {
        return count in 1..5
    }

    fun reduce() {
        count--
    }
}
