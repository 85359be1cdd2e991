/*
 * Requests a list from a device with a ChannelIdQuery, built the same way for every mode and
 * device type. The query is kept in processor and parses the reply body into a list for the
 * observer.
 */
package app.device

import command.DeviceCommandClient

class GetAlarmListCmd(
    val observer: (Int, List<*>?) -> Unit
) : DeviceCommandClient() {

    var processor: app.device.request.ChannelIdQuery? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)
        // Null when no query was kept or when its parse result is null.
        val result = processor?.parseResponse(body) as List<*>?
        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { _, _ -> app.device.request.ChannelIdQuery().also { processor = it } }
    }
}
