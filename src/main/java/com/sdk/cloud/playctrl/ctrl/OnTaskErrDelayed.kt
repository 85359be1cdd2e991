package com.sdk.cloud.playctrl.ctrl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlinx.coroutines.delay

// Reports a no-auth error for the player after a one second delay
@Suppress("unused")
internal suspend fun CloudPlayerController.onTaskErrDelayed(playerId: Int, playerIndex: Int) {
    delay(1000)

    // The player may be removed during the delay. In that case no error is raised or reported.
    viewDataMap[playerId]?.let {
        val status = DeviceErrorCode.ERRCODE_NOAUTH_202
        errorPlayback(playerIndex, status)
        listener?.onPlayerCtrlError(
            playerIndex, it.devId, it.channelIndex, status
        )
    }
}
