/*
 * Last step of the channel capacity chain: on a 200 reply with a non-null list and channel, it
 * adds the list to the channel under "ptz", then reports.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DeviceChannel

internal class PtzChannelListCallback(
    private val deviceChannel: DeviceChannel?,
    private val configImpl: DeviceConfigImpl,
    private val onComplete: (Int, DeviceChannel?) -> Unit,
    private val errorCode: Int,
) : (Int, List<*>?) -> Unit {

    override fun invoke(code: Int, ptzChlCapacityList: List<*>?) {
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code && ptzChlCapacityList != null && deviceChannel != null) {
            configImpl.addChannelCapacity(deviceChannel, ptzChlCapacityList, "ptz")
        }

        // Reports the errorCode from the first step, not this reply's code, so a failed PTZ query
        // does not change the reported result.
        onComplete.invoke(errorCode, deviceChannel)
    }
}
