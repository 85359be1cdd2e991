/*
 * Handles the reply to a PTZ preset-list command in the same way as the cruise handler. A
 * successful reply goes straight to the caller. On failure, a TOKEN-mode device gets a PTZTask for
 * the same device and channel, added through the manager's connect event listener, and
 * PresetTaskCallback turns that task's string reply into PtzPresetInfos. In other modes the
 * failure is passed on as it is.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.bean.task.PTZTask
import com.sdk.deviceaccess.intf.DeviceConnectMode
import access.DeviceAccessFactory

internal class PresetCmdCallback(
    val owner: DevicePtzImpl, val onComplete: (Int, PtzPresetInfos?) -> Unit,
    val chlIndex: Int
) : (Int, PtzPresetInfos?) -> Unit {

    /**
     * In the TOKEN path onComplete is not called here. The caller's result then comes only from
     * PresetTaskCallback, with that task's error code.
     */
    override fun invoke(errorCode: Int, content: PtzPresetInfos?) {
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val connectType = DeviceAccessFactory.manager.getDeviceConnectMode(owner.deviceId)

            if (connectType == DeviceConnectMode.TOKEN) {
                //如果是token直连方式，则用task的方式重新请求
                val deviceId = owner.deviceId
                val channelIndex = chlIndex
                val taskId = PresetTaskCallback(onComplete)
                val connectEventListener = DeviceAccessFactory.manager.connectEventListener
                val deviceTask = PTZTask().apply {
                    this.dwTaskId = 0
                    this.devId = deviceId
                    this.chIndex = channelIndex
                    //预置位
                    this.ptzCmd = 1
                    this.deviceStreamTaskObserver = null
                    this.isPresetCruiseRequest = true
                    this.block = taskId
                }
                val ptzTaskId = connectEventListener.addTask(deviceTask)
                DeviceAccessFactory.manager.removeTask(ptzTaskId)
            } else {
                //非token直连的话，直接回复错误结果，无需二次请求
                onComplete.invoke(errorCode, content)
            }

        } else {
            onComplete.invoke(errorCode, content)
        }
    }
}
