/*
 * Reads a channel's image configuration: createObserver builds one of three query requests and
 * keeps it in parser, so handleResponse can decode the reply with that same command.
 */
package app.devconfig

import callbacks.ResultCallback2
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ConfigFileType
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.IpcGetImageConfigRequest
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.NvrQueryChlVideoParamCmdRequest
import com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor.NvrQueryChlVideoParamRequest
import connect.XmlCommand


/**
 * 图像配置请求任务
 *
 * @param channel  通道号
 * @param cfgFile  配置文件类型
 * @param observer 接口回调监听
 */
class ConfigFileTask(
    val channel: Int, val cfgFile: ConfigFileType = ConfigFileType.Normal, val observer: ResultCallback2
) : DeviceCommandClient() {

    var parser: XmlCommand? = null

    override fun handleErrorCode(reason: Int) {
        observer.invoke(reason, null)
    }

    override fun handleResponse(payload: String) {
        // Transport errors carry no config; replies pass the parsed code and the parsed config,
        // which is null if no request was ever built.
        observer.invoke(CommandClient.parseErrorCode(payload), parser?.parseResponse(payload) as ImageConfig?)
    }

    /**
     * TOKEN connect mode is checked first; otherwise the recorder check on type selects the NVR
     * query over the IPC one.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, type ->
        (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) NvrQueryChlVideoParamCmdRequest(channel, cfgFile)
        else if (isRecorderType(type)) NvrQueryChlVideoParamRequest(channel, cfgFile)
        else IpcGetImageConfigRequest(deviceId, cfgFile)).also { parser = it }
    }
}
