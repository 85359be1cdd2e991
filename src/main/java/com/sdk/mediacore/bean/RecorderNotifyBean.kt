/*
 * Recorder notification whose state is STOP 0, START 1 or PART 2.
 */
package com.sdk.mediacore.bean

class RecorderNotifyBean(
    var state: Int,
    var recorderFileBean: RecorderFileBean
) {
    companion object {
        const val STOP = 0

        const val START = 1

        const val PART = 2
    }

}
