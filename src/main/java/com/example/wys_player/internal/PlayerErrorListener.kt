/*
 * Four callbacks that report device, status and error events, each tagged with the device id.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.PlayerStatus

/** Player events that WysPlayerController hands on to Flutter. */
interface PlayerErrorListener {
    fun onDeviceChanged(devId: String)

    fun onPlayerStatus(status: Int, playerStatus: PlayerStatus, devId: String)

    /**
     * errorCode may be null, which leaves only the Int error.
     */
    fun onPlayerError(error: Int, devId: String, errorCode: DeviceErrorCode?)

    fun onRecorderError(error: Int, devId: String, errorCode: DeviceErrorCode?)
}
