/*
 * Builds a query-OSD command, chosen by connection mode and then device type, and keeps that
 * command. It then uses the same command to parse the device's reply into an OSDConfig, which
 * observer gets with the reply's code.
 */
package osdcmd

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryIpcOsdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryNvrOsdCmdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryNvrOsdRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

/**
 * Reads a channel's OSD settings (channel name and time overlays): observer gets the code and the
 * parsed config, or the error code and null.
 */
class OsdQueryTask(val channelId: Int, val observer: (Int, OSDConfig?) -> Unit) : DeviceCommandClient() {
    /**
     * Set in createObserver; handleResponse parses with it, so while it is null the observer
     * receives a null config.
     */
    var xmlCommand: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == DeviceConnectMode.TOKEN) QueryNvrOsdCmdRequest(channelId)
        else if (isRecorderType(deviceType)) QueryNvrOsdRequest(channelId)
        else QueryIpcOsdRequest(deviceId)).also { xmlCommand = it }
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(response: String) {
        // The code and the config both come from the same response, and only the XML body is
        // handed to the parser.
        observer.invoke(CommandClient.parseErrorCode(response), xmlCommand?.parseResponse(CommandClient.extractXmlBody(response)) as OSDConfig?)
    }
}
