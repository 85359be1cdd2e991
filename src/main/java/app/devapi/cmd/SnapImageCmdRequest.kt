/*
 * Requests a snapshot image for one search hit. The index string is decoded into an
 * EventSearchResult, and its fields are copied into a condition block that is sent as
 * requestSmartTargetSnapImage inside a cmdContent envelope. The panorama flag set at construction
 * shapes both the request and how EventSearchImageInfo parses the reply.
 */
package app.devapi.cmd

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import com.sdk.deviceaccess.devapi.result.EventSearchResult
import connect.XmlCommand
import java.util.Locale

class SnapImageCmdRequest(val panorama: Boolean, val index: String) :
    XmlCommand {
    override fun buildRequest(): String {
        var eventSearchResult = EventSearchResult().deserializeIndex(index)
        // If the index cannot be decoded, buildRequest returns an empty string instead of a
        // request.
        if (eventSearchResult == null) return ""
        // The channel is sent as a GUID string: a null GUID with only Data1 set to the channel
        // index, wrapped in braces inside chlId.
        val guid = GUID.GetNullGUID()
        guid.Data1 = eventSearchResult.chlIndex.toLong()
        val chnId = eventSearchResult.imageId
        val chanId = guid.GetGuidString()
        val letuseFrameTime = eventSearchResult.frameTimeStr
        val pathGUID = eventSearchResult.pathGUID
        val sessionId = eventSearchResult.sectionNo
        val fileId = eventSearchResult.fileIndex
        val blockId = eventSearchResult.blockNo
        val endId = eventSearchResult.offset
        val eventType = eventSearchResult.eventType

        var panoramaFlag = if(panorama)"" else "<isPanorama/>"

        // imageId, sectionNo, fileIndex, blockNo, offset and eventType fill %d slots, so they must
        // be integer types or String.format throws. Locale.US keeps those digits ASCII.
        val xmlData = String.format(
            Locale.US,
            "<condition><imgId>%d</imgId><chlId>{%s}</chlId><frameTime>%s</frameTime><pathGUID>%s</pathGUID><sectionNo>%d</sectionNo><fileIndex>%d</fileIndex><blockNo>%d</blockNo><offset>%d</offset><eventType>%d</eventType>%s</condition>",
            chnId,
            chanId,
            letuseFrameTime,
            pathGUID,
            sessionId,
            fileId,
            blockId,
            endId,
            eventType,
            panoramaFlag
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                "requestSmartTargetSnapImage",
                "requestSmartTargetSnapImage",
                xmlData
            )
        )
    }

    override fun parseResponse(xml: String): Any {
        return EventSearchImageInfo().deserialize(xml,panorama)
    }
}
