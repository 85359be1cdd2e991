/*
 * Base for device commands: subclasses send a request, parse the reply and handle error codes. The
 * shared helpers turn a raw reply into a numeric code and cut away any text before its XML
 * declaration. state starts as ready.
 */
package command

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.CMDState
import connect.ApiCmd
import deviceapi.DeviceApiTaskObserver
import net.melnerex.XmlUtils

abstract class CommandClient : ApiCmd {
    protected val className = javaClass.name
    override var state = CMDState.ready

    abstract override fun sendCommand(deviceId: String, observer: DeviceApiTaskObserver): Int

    abstract fun handleResponse(respStr: String)

    abstract override fun handleErrorCode(code: Int)

    companion object {
        @JvmStatic
        fun parseErrorCode(respStr: String): Int {
            // A config element whose status is success wins over anything else in the reply.
            if (XmlUtils.getAttributeFromXml(respStr, "config", "status") == "success") {
                return DeviceErrorCode.ERRCODE_SUCCESS_200.code
            }
            val errorCode = XmlUtils.getAttributeFromXml(respStr, "config", "errorCode")
            if (errorCode.isNotEmpty()) {
                // An errorCode attribute that is present but not numeric gives 0.
                return errorCode.toIntOrNull() ?: 0
            }
            // A failed reply counts as an error, read from errorCode text or else the status line;
            // everything else falls through to 200.
            if (!XmlUtils.isSuccess(respStr)) {
                if (XmlUtils.getTextFromXml(respStr, "errorCode").isNotEmpty()) {
                    return XmlUtils.getTextFromXml(respStr, "errorCode").toIntOrNull() ?: 0
                }
                // Reads the second space-separated word as the code, so a reply starting "HTTP/1.1
                // 401 Unauthorized" yields 401; a reply of one word yields 0.
                val spStrs = respStr.trim().split(" ")
                if (spStrs.size >= 2) {
                    val errorCodeStr = spStrs[1]
                    // Any non-digit, such as a minus sign, makes the result 0 rather than letting
                    // toIntOrNull accept it.
                    for (char in errorCodeStr) {
                        if (!char.isDigit()) {
                            return 0
                        }
                    }
                    return spStrs[1].toIntOrNull() ?: 0
                }
                return 0
            }
            return DeviceErrorCode.ERRCODE_SUCCESS_200.code
        }

        @JvmStatic
        fun extractXmlBody(respStr: String):String{
            val temp = respStr.trim()
            val startIndex = temp.indexOf("<?xml")
            return if(startIndex > -1){
                temp.substring(startIndex)
            }else{
                ""
            }
        }
    }
}
