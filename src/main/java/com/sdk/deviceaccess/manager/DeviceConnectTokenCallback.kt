/*
 * Handles the result of fetching a connection token for one device. On a non-200 code or a null or
 * empty token, it sets the device to UNCONNECT with TokenInvalid and fails every task of the
 * device with that code. On success it connects in TOKEN mode.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.cons.DeviceAccessErrorCode
import com.sdk.deviceaccess.intf.DeviceConnectMode

class DeviceConnectTokenCallback(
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
            // A missing expiry time becomes 0.
            DeviceConnectManager.connectWithMode(
                connectManager, DeviceConnectMode.TOKEN, devId, token, expireTime ?: 0L
            )
        }
    }
}
