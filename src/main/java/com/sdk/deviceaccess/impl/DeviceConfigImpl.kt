/*
 * Sends configuration and query commands for one device through the shared controller. Most
 * methods pair a command with onComplete, or with a wrapper callback, and send it under this
 * device's id; results come back asynchronously. modifyDeviceAuth first reads the stored
 * credentials for the device's connect mode, and setVideoConfig picks a task type from the stream
 * type. addChannelCapacity is a local helper that edits a DeviceChannel and sends nothing.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.sdk.deviceaccess.cons.DeviceAccessErrorCode
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.sdk.deviceaccess.intf.DeviceConnectMode
import access.DeviceAccessFactory
import app.device.ApplyDeviceIpCmd
import app.device.GetChannelCmd
import app.device.GetListCmd
import app.device.GetCapacityCmd
import app.device.GetDeviceConfigCmd
import app.device.GetVideoStreamCmd
import app.device.ModifyPasswordCmd
import app.device.ModifyDeviceNameCmd
import pridemex.stream.ChannelSetStreamTask
import pridemex.stream.ChannelStreamTask
import pridemex.stream.DeviceBitStreamTask

class DeviceConfigImpl(val deviceId: String, val cmdController: ApiTaskCmdController) {

    fun modifyDeviceName(name: String, onComplete: (Int) -> Unit) {
        cmdController.sendCmd(
            deviceId,
            ModifyDeviceNameCmd(name, ModifyDeviceNameCallback(this, name, onComplete))
        )
    }

    fun modifyDeviceAuth(password: String, onComplete: (Int) -> Unit) {
        val connect = DeviceAccessFactory.manager

        val localConnectType = connect.getDeviceConnectMode(deviceId)
        var devUserName = ""
        var devPassword = ""

        // Only IPDOMAIN and SN modes are handled. Any other mode reports ParamsError through
        // onComplete and sends no command.
        if (localConnectType != DeviceConnectMode.IPDOMAIN && localConnectType != DeviceConnectMode.SN) {
            onComplete.invoke(DeviceAccessErrorCode.ParamsError.code)
            return
        } else if (localConnectType == DeviceConnectMode.SN) {
            // If no SN connect info is stored, both values stay empty rather than the call
            // failing.
            val info = connect.getSnConnectInfo(deviceId)
            devPassword = info?.password ?: ""
            devUserName = info?.userName ?: ""
        } else {
            val info = connect.getIpDomainConnectInfo(deviceId)
            devPassword = info?.password ?: ""
            devUserName = info?.userName ?: ""
        }
        // The current user name and password are sent together with the new password.
        cmdController.sendCmd(deviceId, ModifyPasswordCmd(devUserName, devPassword, password, onComplete))
    }

    /**
     * 查询通道列表
     *
     */
    fun queryChannelList(onComplete: (Int, Any?) -> Unit) {
        cmdController.sendCmd(deviceId, GetChannelCmd(ChannelListCallback(this, onComplete)))
    }

    fun queryChannelOnLineInfos(onComplete: (Int, List<Int>?) -> Unit) {
        cmdController.sendCmd(deviceId, app.device.OnlineChannelListCmd(onComplete))
    }

    fun queryDeviceAbility(onComplete: (Int, Any?) -> Unit) {
        cmdController.sendCmd(deviceId, GetListCmd(onComplete))
    }

    fun queryChannelAbility(channel: Int, onComplete: (Int, Any?) -> Unit) {
        cmdController.sendCmd(deviceId, GetVideoStreamCmd(channel, onComplete))
    }

    fun queryDeviceTime(onComplete: (Int, com.sdk.deviceaccess.bean.DeviceCapacity?) -> Unit) {
        cmdController.sendCmd(deviceId, GetCapacityCmd(onComplete))
    }

    fun queryDeviceInfo(onComplete: (Int, Any?) -> Unit) {
        // The device info reply goes through the DeviceConfigInfoCallback wrapper, whereas the
        // ability and time queries above pass onComplete straight to their commands.
        val callback = DeviceConfigInfoCallback(onComplete)
        cmdController.sendCmd(deviceId, GetDeviceConfigCmd(
            callback
        )
        )
    }

    /**
     * 获取视频配置
     *
     */
    fun queryVideoConfig(channelIndex: Int, streamType: Int, onComplete: (Int, Any?) -> Unit) {
        // streamType and channelIndex are given only to the callback, so the task is built from
        // the callback alone.
        val callback = VideoConfigCallback(streamType, this, channelIndex, onComplete)
        cmdController.sendCmd(
            deviceId,
            DeviceBitStreamTask(callback)
        )
    }

    /**
     * 修改ip地址
     * @param ipInfo
     */
    fun setDeviceNetConfig(ipInfo: DeviceIpInfo, onComplete: (Int) -> Unit) {
        val applyIpCmd = ApplyDeviceIpCmd(ipInfo, SetDeviceNetConfigCallback(this, ipInfo, onComplete))
        cmdController.sendCmd(deviceId, applyIpCmd)
    }

    /**
     * 配置码流
     * @param config
     * @param onComplete
     */
    fun setVideoConfig(verifyCapacityList: List<Int>, config: FlutterStreamConfig, onComplete: (Int) -> Unit) {
        // A streamType of 1 sends ChannelStreamTask with SetVideoConfigCallback, which also gets
        // the config and this instance. Any other value sends ChannelSetStreamTask with
        // SetVideoConfigResultCallback. Both paths convert the capacity list to Long, so [1, 3]
        // becomes [1L, 3L].
        if (config.streamType == 1) {
            cmdController.sendCmd(
                deviceId, ChannelStreamTask(
                    verifyCapacityList.map { it.toLong() }, config, SetVideoConfigCallback(
                        this, config, onComplete
                    )
                )
            )
        } else {
            cmdController.sendCmd(
                deviceId, ChannelSetStreamTask(
                    verifyCapacityList.map { it.toLong() }, config, SetVideoConfigResultCallback(onComplete)
                )
            )
        }
    }

    /**
     * 添加对应通道的能力
     * @param channel
     * @param infos
     * @param key
     */
    fun addChannelCapacity(channel: DeviceChannel, infos: List<*>, key: String) {
        // Appends key to the capacity list of each channel whose chlIndx is in infos. Channels
        // that are not listed are left untouched.
        channel.channelList.forEach {
            if (infos.contains(it.chlIndx)) {
                // A null list becomes a one-element list. An existing list is copied and replaced
                // rather than mutated, so ["a"] with key "b" becomes a new ["a", "b"]. The key is
                // appended even if it is already present.
                if (it.capacityList == null) {
                    it.capacityList = arrayListOf(key)
                } else {
                    val array = arrayListOf<String>()
                    array.addAll(it.capacityList!!)
                    array.add(key)
                    it.capacityList = array
                }
            }
        }
    }
}
