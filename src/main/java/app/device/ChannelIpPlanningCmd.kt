package app.device

import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 通用布尔结果回调（解析响应中的错误码）
 */
class ChannelIpPlanningCmd(
    val enabled: Boolean,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    /**
     * Failures and responses both end in the one observer, so it sees transport codes and parsed
     * device codes alike.
     */
    override fun handleResponse(result: String) {
        val code = command.CommandClient.parseErrorCode(result)
        observer.invoke(code)
    }

    /** A recorder's channel IP planning switched (editBasicCfg); cameras have none and are sent nothing. */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, type ->
        if (isRecorderType(type)) app.device.request.ChannelIpPlanningRequest(enabled) else null
    }
}
