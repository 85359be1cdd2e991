/*
 * Sends a GetDeviceInfo POST with an empty body and reads the alarmOutCount text from the
 * deviceInfo element under the first config element, returning it as an Int.
 */
package calmelin

import app.support.SupportUtils
import connect.XmlCommand
import net.melnerex.XmlUtils

class GetDeviceInfoRequest(
    private val deviceId: String
) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetDeviceInfo", "")
    }

    override fun parseResponse(xml: String): Any? {
        val tag = XmlUtils.LOG_TAG
        val dataNodeList = XmlUtils.parseElementsByTag(xml, "config")
        
        val deviceInfo = XmlUtils.getChildMap(
            XmlUtils.findFirstElement(dataNodeList?.item(0), "deviceInfo")
        )

        // The default of 1 stays when the count is missing or not a whole number. For example "4"
        // returns 4, while "four" or no entry returns 1.
        var ret = 1
        try {
            // A missing key reads as null, which skips the conversion.
            val alarmOutCount = deviceInfo["alarmOutCount"] as String?
            
            if (null != alarmOutCount) {
                ret = alarmOutCount.toInt()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return ret
    }
}
