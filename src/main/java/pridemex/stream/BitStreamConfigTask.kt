/*
 * Queries a device's stream encoding configuration. createObserver picks an XML command by connect
 * mode and device type and stores it in configLookup; handleResponse later parses the reply with
 * that same command and passes the result to observer together with the error code read from the
 * reply. Errors reported by the base class reach observer with a null config.
 */
package pridemex.stream

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.BitStreamConfig
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class BitStreamConfigTask(val observer: (Int, BitStreamConfig?) -> Unit) : DeviceCommandClient() {
    var configLookup: XmlCommand? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = CommandClient.parseErrorCode(response)
        // Yields null if createObserver has not run yet, because configLookup is only set there.
        val streamConfig = configLookup?.parseResponse(response) as BitStreamConfig?
        observer.invoke(errorCode, streamConfig)
    }

    /**
     * TOKEN mode uses the bind query, recorder devices use the NVR query, and any other device
     * uses the IPC capability query built from deviceId.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.QueryNodeEncodeInfoBindProcessor()
        else if (isRecorderType(deviceType)) com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.QueryNodeEncodeInfoNvrProcessor()
        else com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.GetStreamCapsIPCXml(deviceId)).also { configLookup = it }
    }
}
