package pridemex.stream

import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import app.device.ConfigAdapter
import callbacks.ResultCallback
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

class ChannelSetStreamTask(
    val channelList: List<Long>,
    val flutterStreamConfig: FlutterStreamConfig,
    val observer: ResultCallback,
) : DeviceCommandClient() {

    var lookupTable: XmlCommand? = null

    override fun handleErrorCode(errorCode: Int) {
        // Error codes and parsed results go to the same observer, so one int carries both.
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String?) {
        // Reports -1 when lookupTable is unset or lookup returns null; a non-Int result throws
        // ClassCastException.
        val parseResult = (lookupTable?.lookup(response) as Int?) ?: -1
        observer.invoke(parseResult)
    }

    override fun createObserver(deviceId: String): CommandMessage = ConfigAdapter(4, deviceId, this)
}
