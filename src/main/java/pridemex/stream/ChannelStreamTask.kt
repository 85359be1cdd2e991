/*
 * Sends a channel list's stream encoding configuration to a device. createObserver builds the XML
 * command from flutterStreamConfig and remembers it in lookupTable, so that handleResponse can
 * parse the reply with that same command into an Int for observer. Error codes from the base class
 * go to the same observer unchanged.
 */
package pridemex.stream

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class ChannelStreamTask(
    val channelList: List<Long>,
    val flutterStreamConfig: FlutterStreamConfig,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    var lookupTable: XmlCommand? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        // -1 is reported when no command was stored or when its parse returns null.
        val parseResult = (lookupTable?.parseResponse(response) as Int?) ?: -1
        observer.invoke(parseResult)
    }

    /**
     * TOKEN mode and recorder devices get the node-level NVR edit built from channelList; other
     * devices get the IPC stream setting keyed by deviceId.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNodeEncodeInfoCmdXml(flutterStreamConfig.toNVRBitStreamConfig(channelList))
        else if (isRecorderType(deviceType)) com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNodeEncodeInfoXml(flutterStreamConfig.toNVRBitStreamConfig(channelList))
        else com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.SetVideoStreamConfigProcessor(deviceId, flutterStreamConfig.toIPCBitStreamConfig(deviceId))).also { lookupTable = it }
    }

}
