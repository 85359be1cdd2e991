/*
 * Handles the reply to a PTZ cruise-list command. A successful reply goes straight to the caller.
 * On a failure from a TOKEN-mode device, a PTZTask for the same device and channel is added
 * through the manager's connect event listener, and a CruiseTaskCallback turns that task's string
 * reply into PtzCruiseInfos. In any other mode the failure reaches the caller unchanged.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.bean.task.PTZTask
import com.sdk.deviceaccess.intf.DeviceConnectMode
import access.DeviceAccessFactory

/**
 * chlIndex is the channel used to build the second request, because the failed reply itself is not
 * consulted for it.
 */
internal class CruiseCmdCallback(
    val owner: DevicePtzImpl, val onComplete: (Int, PtzCruiseInfos?) -> Unit,
    val chlIndex: Int
) : (Int, PtzCruiseInfos?) -> Unit {

    //判断，如果请求没有成功的话，并且设备连接类型为TOKEN，则增加一个task进行设备端的巡航请求回复
    override fun invoke(errorCode: Int, content: PtzCruiseInfos?) {
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // The connect mode is read from the manager when the reply arrives, using the owner's
            // device id.
            val connectType = DeviceAccessFactory.manager.getDeviceConnectMode(owner.deviceId)

            if (connectType == DeviceConnectMode.TOKEN) {
                //如果是token直连方式，则用task的方式重新请求
                val deviceId = owner.deviceId
                val channelIndex = chlIndex
                val taskId = CruiseTaskCallback(onComplete)
                val connectEventListener = DeviceAccessFactory.manager.connectEventListener
                val deviceTask = PTZTask().apply {
                    this.dwTaskId = 0
                    this.devId = deviceId
                    this.chIndex = channelIndex
                    //巡航
                    this.ptzCmd = 2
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
