/*
 * Builds the XML body that writes a ChannelImageTask's image configuration to a device.
 * buildRequest picks one of three set-requests: TOKEN connect mode and recorder protocol versions
 * use an NVRImageConfig that carries the task's channel, while other devices use an IPCImageConfig
 * with no channel. Both configs are filled from the task's imgConfig, which must be an
 * ImageConfig.Factory or the cast throws.
 */
package app.devconfig

import access.DeviceAccessFactory
import com.sdk.deviceaccess.cmd.pridemex.img.bean.IPCImageConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.NVRImageConfig
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.IpcSetImageConfigRequest
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.NvrEditChlVideoParamCmdRequest
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.NvrEditChlVideoParamRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.DeviceCommandClient
import connect.CommandMessage
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import connect.XmlCommand

/**
 * 图像配置命令构建器 **/
class ImageConfigResolver(val deviceId: String, val task: ChannelImageTask) : CommandMessage {


    /**
     * 设备域名连接信息，不提供
     * @return null */

    override fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo? {
        return null
    }


    /**
     * sn设备连接信息，不提供
     * @return null */

    override fun getSnConnectInfo(deviceId: String): SnConnectInfo? {
        return null
    }


    /**
     * 生成图像配置命令请求
     *
     * @param protocolVersion 协议版本号
     * @return 请求内容 */

    override fun buildRequest(protocolVersion: Int?): String {
        val connectMode = DeviceAccessFactory.manager.getDeviceConnectMode(deviceId)
        // TOKEN mode is checked before protocolVersion, so it wins even when the version alone
        // would select the IPC request.
        val command: XmlCommand = if (connectMode == DeviceConnectMode.TOKEN) {
            NVRImageConfig().apply {
                fromFactory(task.imgConfig as ImageConfig.Factory)
                chlIndex = task.channel
            }.run {
                NvrEditChlVideoParamCmdRequest(this)
            }
        } else when (DeviceCommandClient.isRecorderType(protocolVersion)) {
            true -> NVRImageConfig().apply {
                fromFactory(task.imgConfig as ImageConfig.Factory)
                chlIndex = task.channel
            }.let {
                NvrEditChlVideoParamRequest(it)
            }
            else -> IPCImageConfig().apply {
                fromFactory(task.imgConfig as ImageConfig.Factory)
            }.let {
                IpcSetImageConfigRequest(deviceId, it)
            }
        }
        // Only the XML text of the chosen command is returned; the command object itself is not
        // kept.
        return command.buildRequest()
    }


}
