/*
 * Builds an XML request for a snapshot image tied to a smart event and parses the reply into
 * EventSearchImageInfo. buildRequest turns eventGuid into a GUID string that becomes chlId. It
 * then either wraps the condition in its own XML envelope or passes it to
 * SupportUtils.buildHttpPostRequest with deviceId, depending on isWrapRequest. imgType steers both
 * halves: it decides whether the request is marked as panorama and how the response is
 * deserialized.
 */
package app.device.xml

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

class SmartSnapImageRequest(
    @JvmField val deviceId: String,
    @JvmField val isWrapRequest: Boolean,
    @JvmField val eventGuid: Int,
    @JvmField val imgId: Int,
    @JvmField val frameTime: String,
    @JvmField val imgType: SmartSnapImageType,
    @JvmField val eventType: Int
) : XmlCommand {

    override fun buildRequest(): String {
        // Only Data1 is taken from eventGuid; the other GUID parts keep whatever GetNullGUID
        // returned.
        val guid = GUID.GetNullGUID()
        guid.Data1 = eventGuid.toLong()
        val guidStr = guid.GetGuidString()

        // Every type except TARGET adds an empty isPanorama element, and TARGET adds nothing.
        val isPanorama = if (imgType != SmartSnapImageType.TARGET) "<isPanorama/>" else ""
        val condition = String.format(
            Locale.US,
            "<condition><imgId>%d</imgId><chlId>{%s}</chlId><frameTime>%s</frameTime><eventType>%d</eventType>%s</condition>",
            imgId,
            guidStr,
            frameTime,
            eventType,
            isPanorama
        )

        return if (isWrapRequest) {
            val url = "requestSmartTargetSnapImage"
            String.format(
                Locale.US,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(
                    Locale.US,
                    "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                    url,
                    condition
                )
            )
        } else {
            SupportUtils.buildHttpPostRequest(deviceId, "requestSmartTargetSnapImage", condition)
        }
    }

    override fun parseResponse(xml: String): EventSearchImageInfo? {
        // The flag uses the same TARGET test as the isPanorama choice, so request and parsing stay
        // consistent.
        return EventSearchImageInfo().deserialize(xml, imgType == SmartSnapImageType.TARGET)
    }
}
