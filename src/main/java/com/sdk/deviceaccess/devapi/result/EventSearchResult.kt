/*
 * Parses event search replies into records and round-trips each record through an index string.
 * deserialize splits the comma-separated hex text of each i element into fields and stores that
 * raw text, Base64-encoded with a leading #, as searchIndex. deserializeIndex takes that string
 * back, drops the #, decodes it and refills the same fields plus a formatted frame time. Both
 * methods build new instances and leave the receiver unchanged.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class EventSearchResult {
    var chlIndex = -1
    var startTime: Long = 0
    var endTime: Long = 0
    var frameTime: Long = 0
    var imageId = 0
    var pathGUID = ""
    var sectionNo = 0
    var fileIndex = 0
    var blockNo = 0
    var offset = 0
    var eventType = 0
    var searchIndex = ""
    var frameTimeStr = ""

    /**
     * Only the first content element is read. Each child named i yields one entry, in document
     * order. An empty list comes back when there is no content element or it has no children.
     */
    fun deserialize(strMessage: String): List<EventSearchResult> {
        val ret: MutableList<EventSearchResult> = ArrayList()

        val content = XmlUtils.parseElementsByTag(strMessage, "content")
        content?.let {
            val node = it.item(0)
            if (null != node && node.hasChildNodes()) {
                val data: NodeList = node.childNodes
                val count = data.length
                for (index in 0 until count) {
                    val node1: Node = data.item(index)
                    if ((node1.nodeName) == "i") {

                        val entry = EventSearchResult()
                        val value = node1.firstChild.nodeValue

                        // Encodes the unchanged text, so deserializeIndex can rebuild every field
                        // from it.
                        val indexData = "#" + android.util.Base64.encodeToString(value.toByteArray(), android.util.Base64.NO_WRAP)

                        entry.searchIndex = indexData

                        // 逗号分隔的十六进制字段
                        val spStr = value.split(",")

                        // At least 12 fields are needed because index 11 is read; shorter records
                        // are still added but keep their defaults, such as chlIndex -1. Field 1 is
                        // not stored here, and a non-hex field throws NumberFormatException.
                        if(spStr.size>11){
                            entry.frameTime = spStr[0].toLong(16)
                            entry.imageId = spStr[2].toInt(16)
                            entry.chlIndex = spStr[3].toInt(16)
                            entry.startTime = spStr[4].toLong(16)
                            entry.endTime = spStr[5].toLong(16)
                            entry.pathGUID = spStr[6]
                            entry.sectionNo = spStr[7].toInt(16)
                            entry.fileIndex = spStr[8].toInt(16)
                            entry.blockNo = spStr[9].toInt(16)
                            entry.offset = spStr[10].toInt(16)
                            entry.eventType = spStr[11].toInt(16)
                        }

                        ret.add(entry)
                    }
                }
            }
        }

        return ret
    }

    override fun toString(): String {
        return "EventSearchResult(chlIndex='$chlIndex'," +
                " startTime='$startTime'," +
                " endTime='$endTime'," +
                " frameTime='$frameTime'," +
                " imageId='$imageId', pathGUID='$pathGUID'," +
                " sectionNo='$sectionNo', fileIndex='$fileIndex'," +
                " blockNo='$blockNo', offset='$offset'," +
                " eventType='$eventType')"
    }
    fun deserializeIndex(eventIndex: String): EventSearchResult? {
        // Any non-empty string yields an entry, with defaults when it splits into fewer than 12
        // fields.
        if(eventIndex.isEmpty()){
            return null
        }
        val entry = EventSearchResult()
        // substring(1) drops the # that deserialize adds.
        val indexData = android.util.Base64.decode(eventIndex.substring(1),  android.util.Base64.DEFAULT)
        val indexDataStr =  String(indexData)
        val spStr = indexDataStr.split(",")

        if(spStr.size>11){
            entry.frameTime = spStr[0].toLong(16)
            val longDateTime = entry.frameTime * 1000
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val curDate = Date(longDateTime)
            // 时区修正
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = curDate.time
            // Subtracting the zone and DST offsets makes the local-zone formatter print UTC
            // wall-clock time: frameTime 0x10 gives 16000 ms, and at UTC+8 it prints 1970-01-01
            // 00:00:16.
            var timeOffset = calendar[Calendar.ZONE_OFFSET]
            timeOffset += calendar[Calendar.DST_OFFSET]
            calendar.add(Calendar.MILLISECOND, -timeOffset)
            val date = Date(calendar.timeInMillis)



            val dateTimeStr = formatter.format(date)

            // Field 1 is appended in decimal after a colon, so hex a gives ":10".
            entry.frameTimeStr = dateTimeStr+":"+spStr[1].toLong(16)
            entry.imageId = spStr[2].toInt(16)
            entry.chlIndex = spStr[3].toInt(16)
            entry.startTime = spStr[4].toLong(16)
            entry.endTime = spStr[5].toLong(16)
            entry.pathGUID = spStr[6]
            entry.sectionNo = spStr[7].toInt(16)
            entry.fileIndex = spStr[8].toInt(16)
            entry.blockNo = spStr[9].toInt(16)
            entry.offset = spStr[10].toInt(16)
            entry.eventType = spStr[11].toInt(16)
        }

        return  entry
    }
}
