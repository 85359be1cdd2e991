/*
 * Builds a "queryEventNotifyParam" request with empty content inside a cmdContent wrapper. The
 * reply is logged in full and then parsed by DevPush1NotifyParam.deserialize.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.DevPush1NotifyParam
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

// <request><cmdContent cmdUrl="queryEventNotifyParam"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='queryEventNotifyParam'></request></cmdContent></request>
class QueryEventNotifyParamRequest : XmlCommand {
    /**
     * The third format argument is "", so the inner request has no child elements.
     */
    override fun buildRequest(): String {
        val content = String.format(Locale.US,
            "<request><cmdContent cmdUrl=\"%s\">" +
            "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
            "%s" + "</request></cmdContent></request>", "queryEventNotifyParam",
            "queryEventNotifyParam", "")
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", content)
    }

    /**
     * The return type is Any?, so whatever deserialize gives back is passed on unchanged,
     * including any null result.
     */
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo("QueryDevPush1NotifyParamXml", "parseXml xml = $xml")
        return DevPush1NotifyParam.deserialize(xml)
    }
}
