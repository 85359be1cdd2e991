package app.device

import command.DeviceCommandClient

class ListResultCmd(
    val observer: callback.ResultCallback2
) : DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        // Errors pass an empty list, not null, to the observer.
        observer.invoke(code, listOf<Any>())
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // The error code is not checked, so the body is parsed even for failure responses.
        val resultList = processor?.parseResponse(body) as List<*>?
        observer.invoke(errorCode, resultList)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return app.device.RequestDispatcher(
            2,
            deviceId,
            this
        )
    }
}
