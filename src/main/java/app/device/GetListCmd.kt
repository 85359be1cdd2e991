/*
 * Fetches the list of online channels. TOKEN mode uses OnlineChannelListCmdRequest, and in other
 * modes recorders get OnlineChannelListRequest. The chosen request is kept in processor and parses
 * the reply body into a list.
 */
package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import command.DeviceCommandClient

class GetListCmd(
    val observer: (Int, Any?) -> Unit
) : DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The cast throws if the parser returns a non-null value that is not a list.
        val result = processor?.parseResponse(body) as List<*>?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, type ->
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) {
                app.device.request.OnlineChannelListCmdRequest().also { processor = it }
            } else if (!isRecorderType(type)) {
                // Non-recorder devices are answered locally with status 200: [1] when
                // connected, null otherwise. No request means nothing is sent.
                val deviceConnectInfo = access.DeviceAccessFactory.manager.connectManager.getConnectInfo(deviceId)
                if (deviceConnectInfo.status == com.sdk.deviceaccess.cons.ConnectStatus.CONNECTED) {
                    // Here the observer is called inside createObserver, before it returns, rather
                    // than from handleResponse.
                    observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, arrayListOf(1))
                } else
                    observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, null)
                null
            } else {
                app.device.request.OnlineChannelListRequest().also { processor = it }
            }
        }
    }
}
