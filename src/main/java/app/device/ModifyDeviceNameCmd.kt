package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import net.melnerex.XmlUtils
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 通用 XML 响应回调
 *
 * 使用 XmlUtils 从 XML 字符串中提取 "status" 和 "errorCode"；
 * status 为 "fail"/"failed" 时回调解析出的错误码，否则回调成功码。
 */
class ModifyDeviceNameCmd(
    val name: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(result: String) {
        // Stays 200 for an empty result, and whenever status is anything other than "fail" or
        // "failed".
        var errorCode = DeviceErrorCode.ERRCODE_SUCCESS_200.code

        if (!result.isEmpty()) {
            // Full parsing through Element/Node hierarchy
            val responseList = XmlUtils.parseElementsByTag(result, "response")
            val responseNode = responseList?.item(0)
            val statusNode = XmlUtils.findFirstElement(responseNode, "status")
            // A missing response or status element leaves status empty, which triggers the config
            // fallback below.
            var status: String = statusNode?.firstChild?.nodeValue ?: ""

            try {
                val errorCodeNode = XmlUtils.findFirstElement(responseNode, "errorCode")
                var errorCodeValue: String = errorCodeNode?.firstChild?.nodeValue ?: ""

                // Fallback: if status is empty, read both values from the config element
                if (status.isEmpty()) {
                    status = XmlUtils.getAttributeFromXml(result, "config", "status")
                    errorCodeValue = XmlUtils.getAttributeFromXml(result, "config", "errorCode")
                }

                // permission_denied -> 499
                if (errorCodeValue == "permission_denied") {
                    errorCode = 499
                } else {
                    // Convert errorCode string to int
                    val intValue = errorCodeValue.toIntOrNull()
                    // An empty or non-numeric code falls back to 200, so a failed status without a
                    // number still reports 200.
                    errorCode = intValue ?: DeviceErrorCode.ERRCODE_SUCCESS_200.code
                }
            } catch (e: Exception) {
                // After an exception, errorCode keeps its last value and the status check below
                // still runs.
                e.printStackTrace()
            }

            // If status is "fail" or "failed", use the parsed errorCode; else success
            if (status != "fail" && status != "failed") {
                errorCode = DeviceErrorCode.ERRCODE_SUCCESS_200.code
            }
        }

        observer.invoke(errorCode)
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, type ->
        if (!isRecorderType(type)) app.device.request.SetDeviceInfoRequest(deviceId, name)
        else app.device.request.EditBasicConfigNameRequest(name)
    }
}
