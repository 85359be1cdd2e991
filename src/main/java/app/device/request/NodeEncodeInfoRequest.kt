/*
 * Queries per-channel encode info with queryNodeEncodeInfo and collects each channel's main and
 * sub stream resolutions. buildRequest asks for one fixed page and a set of required fields.
 * parseResponse walks every content item and derives the channel index from the item's braced GUID
 * id. It gathers the non-empty res texts under mainCaps and subCaps, then wraps all entries,
 * together with the raw XML, in ChannelVideoStreamInfos.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfo
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

// 通道编码参数分组（分辨率列表）
class NodeEncodeInfoRequest : XmlCommand {
    override fun buildRequest(): String {
        // Only page 1, with at most 100 entries, is asked for; no later page is requested.
        val pageIndex = 1
        val pageSize = 100
        val inner = String.format(
            Locale.US,
            "<pageIndex>%d</pageIndex><pageSize>%d</pageSize><condition></condition>" +
                    "<requireField><chlType/><name/><mainCaps/><subCaps/><sub/><mn/><me/><an/><ae/>" +
                    "<rec/><ftpRec/><mainStreamQualityNote/><subStreamQualityNote/><preRecordTimeNote/><delayedRecordTimeNote/></requireField>",
            pageIndex, pageSize
        )
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryNodeEncodeInfo", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }

    override fun parseResponse(xml: String): Any? {
        val resultList: MutableList<ChannelVideoStreamInfo> = ArrayList()
        val doc = XmlUtils.parseElementsByTag(xml, "response")
        val content = XmlUtils.findFirstElement(doc?.item(0), "content")
        val items = XmlUtils.getElementList(content, "item")
        // With no item list, the result is an empty ChannelVideoStreamInfos that still carries the
        // raw XML.
        if (items != null) {
            for (it in items) {
                var chl  =0
                val idAttr = it.attributes?.getNamedItem("id")?.textContent
                // The first and last characters, the braces, are cut before parsing; a missing id
                // attribute, or a GUID that does not parse, leaves the channel index at 0.
                idAttr?.let { idAttr ->
                    val guidStr =idAttr.substring(1, idAttr.length - 1)
                    chl = GUID.GetGUID(guidStr)?.Data1?.toInt() ?: 0
                }
                val mainRes: MutableList<String> = ArrayList()
                val mainCaps = XmlUtils.findFirstElement(it, "mainCaps")
                val mainResElem = XmlUtils.getElementList(mainCaps, "res")
                if (mainResElem != null) {
                    // Res entries with null or empty text are skipped, so the list holds only
                    // non-empty resolution strings.
                    for (r in mainResElem) {
                        val rs = r.textContent
                        if (rs != null && rs.isNotEmpty()) mainRes.add(rs)
                    }
                }
                val subRes: MutableList<String> = ArrayList()
                val subCaps = XmlUtils.findFirstElement(it, "subCaps")
                val subResElem = XmlUtils.getElementList(subCaps, "res")
                if (subResElem != null) {
                    for (r in subResElem) {
                        val rs = r.textContent
                        if (rs != null && rs.isNotEmpty()) subRes.add(rs)
                    }
                }
                val info = ChannelVideoStreamInfo()
                info.channelIndex = chl
                info.mainResolution = mainRes
                info.subResolution = subRes
                resultList.add(info)
            }
        }
        val resp = ChannelVideoStreamInfos(resultList)
        resp.xmlConent=(xml)
        return resp
    }
}
