/*
 * On any code other than 200, it sends SetDeviceIpCmd once more with the same DeviceIpInfo and
 * hands it onComplete, so that command's reply becomes the final result. On 200 it reports
 * directly.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import app.device.SetDeviceIpCmd

internal class SetDeviceNetConfigCallback(
    private val configImpl: DeviceConfigImpl,
    private val deviceIpInfo: DeviceIpInfo,
    private val onComplete: (Int) -> Unit,
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        if (code != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            configImpl.cmdController.sendCmd(
                configImpl.deviceId,
                SetDeviceIpCmd(deviceIpInfo, onComplete)
            )
        } else {
            onComplete.invoke(code)
        }
    }
}
