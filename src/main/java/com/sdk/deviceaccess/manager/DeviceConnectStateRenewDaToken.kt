/*
 * Starts a token renewal for one device, passing getSn() from its token connect info and a
 * callback that applies the result.
 */
package com.sdk.deviceaccess.manager

class DeviceConnectStateRenewDaToken(
    private val connectManager: DeviceConnectManager, private val devId: String
) {
    operator fun invoke() {
        val connectInfo = connectManager.deviceAccessManager.getTokenConnectInfo(devId)
        // Nothing happens when the device has no token connect info.
        if (connectInfo != null) {
            connectInfo.renewalDeviceToken(
                connectInfo.getSn(), DeviceConnectRenewalDaTokenCallback(connectManager, devId)
            )
        }
    }
}
