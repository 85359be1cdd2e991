/*
 * Wraps a device reply as raw text: deserialize stores the message unparsed in xmlString and
 * leaves taskId and dwErrCode null.
 */
package com.sdk.deviceaccess.devapi.result

class ApiCustomResult : BaseResult() {
    var xmlString = ""

    companion object {
        fun deserialize(strMessage: String): ApiCustomResult {
            val result = ApiCustomResult()
            result.xmlString = strMessage
            return result
        }

    }

    override fun toString(): String {
        return "ApiCustomResult(xmlString='$xmlString')"
    }
}
