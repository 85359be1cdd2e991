/*
 * Handles the result of a channel rename: on the 200 success code it renames the matching channel
 * in the held device record and saves that record through the owner, then passes the code to
 * onComplete whatever it was.
 */
package com.sdk.devicemanager.intf

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.dao.DeviceInfo

/** On success, renames the matching channel locally and stores the device before reporting the result. */
internal class ModifyChannelNameCallback(
    private val devInfo: DeviceInfo,
    private val name: String,
    private val owner: BaseDeviceManager,
    private val onComplete: (Int) -> Unit,
    private val chlIndex: Int,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // If channelList is null or no channel has this index, nothing is renamed, but the
            // device is still saved.
            devInfo.channelList?.firstOrNull { chl: ChannelInfo -> chl.chlIndex == chlIndex }?.let {
                it.chlName = name
            }
            owner.saveDevicesToStorage(listOf(devInfo))
        }
        onComplete(code)
    }
}
