/*
 * Bare-request form of requestSmartTargetSnapImage: an index string decoded into an
 * EventSearchResult supplies the condition fields, and EventSearchImageInfo parses the reply using
 * the same panorama flag.
 */
package app.devapi.cmd

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import com.sdk.deviceaccess.devapi.result.EventSearchResult
import connect.XmlCommand
import java.util.Locale

class SnapImageRequest(val panorama: Boolean, val index: String) : XmlCommand {
    override fun buildRequest(): String {
        var eventSearchResult = EventSearchResult().deserializeIndex(index)
        // An index that decodes to null yields an empty request string.
        if (eventSearchResult == null) return ""
        // chlId carries a GUID string built from a null GUID with Data1 set to the channel index,
        // and it is sent inside braces.
        val guid = GUID.GetNullGUID()
        guid.Data1 = eventSearchResult.chlIndex.toLong()
        val imageId = eventSearchResult.imageId
        val chanId = guid.GetGuidString()
        val frameTime = eventSearchResult.frameTimeStr
        val pathGUID = eventSearchResult.pathGUID
        val sessionId = eventSearchResult.sectionNo
        val fileId = eventSearchResult.fileIndex
        val blockId = eventSearchResult.blockNo
        val endId = eventSearchResult.offset
        val eventType = eventSearchResult.eventType

        val panoramaFlag = if (panorama) "" else "<isPanorama/>"
        // The %d fields must be integer types or String.format throws. pathGUID and frameTime are
        // inserted as text without escaping.
        val xmlData = String.format(
            Locale.US,
            "<condition><imgId>%d</imgId><chlId>{%s}</chlId><frameTime>%s</frameTime><pathGUID>%s</pathGUID><sectionNo>%d</sectionNo><fileIndex>%d</fileIndex><blockNo>%d</blockNo><offset>%d</offset><eventType>%d</eventType>%s</condition>",
            imageId,
            chanId,
            frameTime,
            pathGUID,
            sessionId,
            fileId,
            blockId,
            endId,
            eventType,
            panoramaFlag
        )
        // The finished condition block fills the body after the url attribute.
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf("requestSmartTargetSnapImage", xmlData)
            )
        )
    }

    override fun parseResponse(xml: String): Any {
        return EventSearchImageInfo().deserialize(xml,panorama)
    }
}
