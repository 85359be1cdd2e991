/*
 * Fetches the PTZ presets for channelId and passes the error code and the parsed PtzPresetInfos to
 * observer; on a failure it passes null. createObserver picks the request and keeps it in
 * xmlCommand, and handleResponse then uses that object to parse the XML body.
 */
package app.device

import com.sdk.deviceaccess.bean.PtzPresetInfos
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand
import com.sdk.deviceaccess.intf.DeviceConnectMode
import app.device.request.ChannelPresetListRequest
import app.device.request.ChlPresetListCommand
import app.device.request.PtzPresetListRequest

/**
 * PTZ 预设位回调（将 XML 响应通过注入的 XmlCommand 解析为 PtzPresetInfos）
 */
class GetPtzPresetCmd(
    val channelId: Int,
    val observer: (Int, PtzPresetInfos?) -> Unit,
) : DeviceCommandClient() {

    var xmlCommand: XmlCommand? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(result: String) {
        val code = CommandClient.parseErrorCode(result)
        val xml = CommandClient.extractXmlBody(result)
        val presets = xmlCommand?.parseResponse(xml) as PtzPresetInfos?
        observer.invoke(code, presets)
    }

    /**
     * Connect mode is checked before device type. A TOKEN recorder gets ChlPresetListCommand, a
     * non-TOKEN recorder gets ChannelPresetListRequest, and any other device gets
     * PtzPresetListRequest, keyed by device ID.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == DeviceConnectMode.TOKEN) ChlPresetListCommand(channelId)
        else if (isRecorderType(deviceType)) ChannelPresetListRequest(channelId)
        else PtzPresetListRequest(deviceId)).also { xmlCommand = it }
    }
}
