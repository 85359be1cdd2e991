/*
 * Reads the PTZ cruise list. It uses CruiseListQuery in TOKEN mode, ChannelCruiseListRequest for
 * recorders, or PtzCruiseListRequest otherwise, and keeps the request in processor to parse the
 * reply body into PtzCruiseInfos.
 */
package app.device

class GetPtzCruiseCmd(
    val channelId: Int,
    val observer: (Int, com.sdk.deviceaccess.bean.PtzCruiseInfos?) -> Unit
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // Null when no processor was kept.
        val result = processor?.parseResponse(body) as com.sdk.deviceaccess.bean.PtzCruiseInfos?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        // channelId is used by the first two requests; the last is built from deviceId alone.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.device.request.CruiseListQuery(channelId)
            else if (isRecorderType(deviceType)) app.device.request.ChannelCruiseListRequest(channelId)
            else app.device.request.PtzCruiseListRequest(deviceId)).also { processor = it }
        }
    }
}
