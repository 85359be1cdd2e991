/*
 * Middle step of the channel capacity chain: it adds the talk capacity list to the channel under
 * "tb". It then sends GetAlarmListCmd, whose reply goes to PtzChannelListCallback.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.bean.DeviceChannel
import app.device.GetAlarmListCmd

internal class TalkChannelListCallback(
    private val deviceChannel: DeviceChannel?,
    private val configImpl: DeviceConfigImpl,
    private val onComplete: (Int, DeviceChannel?) -> Unit,
    private val errorCode: Int,
) : (Int, List<*>?) -> Unit {

    override fun invoke(code: Int, talkChlCapacityList: List<*>?) {
        // Unlike the PTZ step, code is not checked here, so a non-null list is added even after a
        // non-200 reply.
        if (talkChlCapacityList != null && deviceChannel != null) {
            configImpl.addChannelCapacity(deviceChannel, talkChlCapacityList, "tb")
        }

        // The chain goes on whatever this reply's code was, and it still carries the first step's
        // errorCode.
        GetAlarmListCmd(
            PtzChannelListCallback(
                deviceChannel,
                configImpl,
                onComplete,
                errorCode
            )
        ).also {
            configImpl.cmdController.sendCmd(configImpl.deviceId, it)
        }
    }
}
