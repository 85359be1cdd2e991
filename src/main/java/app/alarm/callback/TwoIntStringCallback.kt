package app.alarm.callback

import app.device.ServiceAdapter
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand
import callbacks.ResultCallback2

class TwoIntStringCallback(
    val type: Int,
    val code: Int,
    val observer: ResultCallback2<Int?, String?>,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null

    override fun createObserver(deviceId: String): CommandMessage =
        ServiceAdapter(20, deviceId, this)

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * The error code comes from the whole response, but the parser sees only the extracted XML
     * body.
     */
    override fun handleResponse(response: String) {
        val errorCode = CommandClient.parseErrorCode(response)
        val body = CommandClient.extractXmlBody(response)
        observer.invoke(errorCode, parser?.parse(body) as String?)
    }
}
