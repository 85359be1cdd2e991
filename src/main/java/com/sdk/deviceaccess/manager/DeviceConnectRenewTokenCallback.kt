/*
 * Handles the result of a token renewal for one device. A non-200 code, or a null or empty token,
 * marks the device UNCONNECT with TokenInvalid and fails all of its tasks with that code. A usable
 * token reconnects the device in TOKEN mode.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.cons.DeviceAccessErrorCode
import com.sdk.deviceaccess.intf.DeviceConnectMode

class DeviceConnectRenewTokenCallback(
    private val connectManager: DeviceConnectManager, private val devId: String
) : (Int?, String?, Long?) -> Unit {

    override fun invoke(errorCode: Int?, token: String?, expireTime: Long?) {
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code || token.isNullOrEmpty()) {
            DeviceConnectManager.setUnconnectedStatus(
                connectManager, devId,
                ConnectStatus.UNCONNECT,
                DeviceAccessErrorCode.TokenInvalid.code
            )
            connectManager.deviceAccessManager.clearDevTasks(DeviceAccessErrorCode.TokenInvalid.code, devId)
        } else {
            // A missing expiry time is passed as 0.
            DeviceConnectManager.connectWithMode(
                connectManager, DeviceConnectMode.TOKEN, devId, token, expireTime ?: 0L
            )
        }
    }
}
