package app.device

import app.device.request.OnlineChannelListCmdRequest
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import command.DeviceCommandClient
import connect.CommandMessage

/** Asks a recorder which of its channels are online; the callback gets the code and their indexes. */
class OnlineChannelListCmd(private val onComplete: (Int, List<Int>?) -> Unit) : DeviceCommandClient() {
    private val request = OnlineChannelListCmdRequest()

    override fun handleErrorCode(code: Int) = onComplete(code, null)

    @Suppress("UNCHECKED_CAST")
    override fun handleResponse(respStr: String) {
        val code = parseErrorCode(respStr)
        onComplete(code, if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) request.parseResponse(extractXmlBody(respStr)) as List<Int> else null)
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, _ -> request }
}
