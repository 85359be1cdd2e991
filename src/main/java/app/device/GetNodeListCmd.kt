/*
 * Requests a node list from a device and reports the error code and the parsed list to observer.
 * createObserver must run first, because it stores the NodeListRequest that handleResponse parses
 * with.
 */
package app.device

import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import app.device.request.NodeListRequest

/**
 * 设备列表回调：将 XML 响应通过注入的 NodeListRequest 解析为列表
 */
class GetNodeListCmd(
    val observer: (Int, List<*>?) -> Unit,
) : DeviceCommandClient() {

    var nodeListRequest: NodeListRequest? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(result: String) {
        val code = CommandClient.parseErrorCode(result)
        val xml = CommandClient.extractXmlBody(result)
        // If no request was stored, the list is null. A parse result that is not a list throws
        // ClassCastException.
        val nodeList = nodeListRequest?.parseResponse(xml) as List<*>?
        observer.invoke(code, nodeList)
    }

    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { _, _ -> NodeListRequest().also { nodeListRequest = it } }
}
