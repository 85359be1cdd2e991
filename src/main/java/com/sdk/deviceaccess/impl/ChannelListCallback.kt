/*
 * First step of a channel capacity chain: ChannelListCallback, then TalkChannelListCallback, then
 * PtzChannelListCallback. When isSuccess is false, the chain stops and onComplete gets code and
 * deviceChannel at once.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.bean.DeviceChannel
import app.device.GetNodeListCmd

internal class ChannelListCallback(
    private val configImpl: DeviceConfigImpl,
    private val onComplete: (Int, DeviceChannel?) -> Unit,
) : (Int, DeviceChannel?, Boolean) -> Unit {

    override fun invoke(code: Int, deviceChannel: DeviceChannel?, isSuccess: Boolean) {
        if (isSuccess) {
            // The first code is carried through the chain, and onComplete later receives it rather
            // than the codes of the follow-up commands.
            GetNodeListCmd(
                TalkChannelListCallback(
                    deviceChannel,
                    configImpl,
                    onComplete,
                    code
                )
            ).apply {
                configImpl.cmdController.sendCmd(configImpl.deviceId, this)
            }
        } else {
            onComplete.invoke(code, deviceChannel)
        }

    }
}
