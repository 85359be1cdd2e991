/*
 * Applies a renewed token to a device's existing connection handle and does nothing on any
 * failure.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.beldevo.netclientprotocol.NetClientProtocol

class DeviceConnectRenewalDaTokenCallback(
    private val connectManager: DeviceConnectManager, private val devId: String
) : (Int?, String?, Long?) -> Unit {

    override fun invoke(errorCode: Int?, token: String?, expireTime: Long?) {
        // Failure means a non-200 code, a null or empty token, or an expiry that is missing, zero
        // or negative. It is dropped with no status change.
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code || token.isNullOrEmpty()
            || (expireTime ?: 0L) <= 0L
        ) {
            return
        }
        // Only a handle above 0 is renewed; a device with no entry counts as 0.
        if ((connectManager.connectInfoMap[devId]?.connectHandleId ?: 0) > 0) {
            NetClientProtocol.getInstance().renewDaToken(
                connectManager.connectInfoMap[devId]?.connectHandleId ?: 0, token, expireTime ?: 0L
            )
        }
    }
}
