/*
 * Requests a channel's PTZ cruise list or preset list. Each command's callback gets this instance
 * and the channel index as well as onComplete, so a failed reply on a TOKEN-mode device can be
 * requested again as a PTZTask for the same channel.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.control.ApiTaskCmdController
import app.device.GetPtzCruiseCmd
import app.device.GetPtzPresetCmd

class DevicePtzImpl(val deviceId: String, val cmdController: ApiTaskCmdController) {

    fun getPTZCruiseList(index: Int, onComplete: (Int, PtzCruiseInfos?) -> Unit) {
        cmdController.sendCmd(deviceId, GetPtzCruiseCmd(index, CruiseCmdCallback(this, onComplete, index)))
    }

    fun getPTZPresetList(index: Int, onComplete: (Int, PtzPresetInfos?) -> Unit) {
        cmdController.sendCmd(deviceId, GetPtzPresetCmd(index, PresetCmdCallback(this, onComplete, index)))
    }
}
