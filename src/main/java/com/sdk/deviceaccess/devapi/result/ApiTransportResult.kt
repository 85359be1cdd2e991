/*
 * Holds a transport reply as raw text; deserialize copies the message unparsed into xmlString, so
 * taskId and dwErrCode stay null.
 */
package com.sdk.deviceaccess.devapi.result

class ApiTransportResult : BaseResult() {
    var xmlString = ""

    companion object {
        fun deserialize(strMessage: String): ApiTransportResult {
            val result = ApiTransportResult()
            result.xmlString = strMessage
            return result
        }

    }

    override fun toString(): String {
        return "ApiTransportResult(xmlString='$xmlString')"
    }
}
