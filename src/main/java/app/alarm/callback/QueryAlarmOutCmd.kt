/*
 * Queries a device's alarm-output list. The request object is chosen from the connection mode and
 * device type when the command is built, kept in parser, and reused to parse the reply. Both the
 * error path and the success path report to observer together with status, which tells the caller
 * which query was sent.
 */
package app.alarm.callback

import command.DeviceCommandClient
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import connect.CommandMessage
import connect.XmlCommand
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig

/**
 * 返回列表结果的回调。
 */
class QueryAlarmOutCmd(
    val type: Int,
    val observer: (Int, Int, List<ManualAlarmConfig>?) -> Unit,
) : DeviceCommandClient() {
    var parser: XmlCommand? = null
    var status: Int = 0

    override fun createObserver(deviceId: String): CommandMessage =
        requestFor(deviceId) { mode, deviceType ->
            // status is 1 only for the camera's own query.
            status = 0
            if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) calmelin.AlarmOutStatusListParser().also { parser = it }
            else if (isRecorderType(deviceType)) calmelin.AlarmOutStatusQuery().also { parser = it }
            else calmelin.AlarmOutConfigQuery(deviceId, type).also { status = 1; parser = it }
        }


    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, status, null)
    }

    override fun handleResponse(response: String) {
        observer.invoke(
            DeviceErrorCode.ERRCODE_SUCCESS_200.code,
            status,
            parser?.parseResponse(response) as List<ManualAlarmConfig>?,
        )
    }
}
