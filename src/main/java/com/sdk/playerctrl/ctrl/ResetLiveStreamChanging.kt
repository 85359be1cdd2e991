/*
 * Suspends 1.5 seconds, then clears the changing flag and the task's pending change info.
 */
package com.sdk.playerctrl.ctrl

import com.sdk.playerctrl.bean.BaseTask
import livestream.ChangeLiveStreamInfo
import kotlinx.coroutines.delay

suspend fun resetLiveStreamChanging(info: ChangeLiveStreamInfo, channelInfo: BaseTask) {
    delay(1500L)
    info.changing = false
    channelInfo.waitChangeLiveStreamInfo = null
}
