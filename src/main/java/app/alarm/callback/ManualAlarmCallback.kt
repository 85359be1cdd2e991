package app.alarm.callback

import app.device.ServiceAdapter
import command.DeviceCommandClient
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.CommandMessage
import calmelin.AlarmOutStatusQuery2

class ManualAlarmCallback(
    val items: List<ManualAlarmConfig>?,
    val observer: (Int?, List<*>?) -> Unit,
) : DeviceCommandClient() {
    var parser: AlarmOutStatusQuery2? = null

    override fun createObserver(deviceId: String): CommandMessage =
        ServiceAdapter(21, deviceId, this)

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    /**
     * Every response is reported as ERRCODE_SUCCESS_200, whatever it contains. The list is null
     * when no parser is set.
     */
    override fun handleResponse(response: String) {
        observer.invoke(
            DeviceErrorCode.ERRCODE_SUCCESS_200.code,
            parser?.parseResponse(response) as List<*>?,
        )
    }
}
