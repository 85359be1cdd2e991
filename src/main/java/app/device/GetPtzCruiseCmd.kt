package app.device

class GetPtzCruiseCmd(
    val channelId: Int,
    val observer: callback.ResultCallback2
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The cast throws if parse returns another type. A null processor gives null.
        val result = processor?.parse(body) as com.sdk.deviceaccess.bean.PtzCruiseInfos?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return CommandDispatcher(
            0,
            deviceId,
            this
        )
    }
}
