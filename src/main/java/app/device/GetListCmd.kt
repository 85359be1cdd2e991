package app.device

import command.DeviceCommandClient

class GetListCmd(
    val observer: callback.ResultCallback2
) : DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The error code is not checked, so failure bodies are parsed too. The cast throws if
        // parse returns a non-list.
        val result = processor?.parse(body) as List<*>?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return app.core.MultiRoleHolder(
            28,
            deviceId,
            this,
            false
        )
    }
}
