/*
 * Reads a channel's video stream info. It chooses ChannelStreamQuery in TOKEN mode,
 * NodeEncodeInfoRequest for recorders or StreamCapsRequest otherwise, and parses the reply body
 * into ChannelVideoStreamInfos with the kept processor.
 */
package app.device

class GetVideoStreamCmd(
    val channelId: Int,
    val observer: (Int, Any?) -> Unit
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        val result = processor?.parseResponse(body) as com.sdk.deviceaccess.bean.ChannelVideoStreamInfos?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        // Only the TOKEN request takes channelId; the recorder request takes no argument.
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.device.request.ChannelStreamQuery(channelId)
            else if (isRecorderType(type)) app.device.request.NodeEncodeInfoRequest()
            else app.device.request.StreamCapsRequest(deviceId)).also { processor = it }
        }
    }
}
