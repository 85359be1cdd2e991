/*
 * Parses a push message XML document with SAX into one PushMessageInf and then builds a
 * PushMsgInfo from it. startElement records the open tag and whether parsing is inside
 * RelationVideoChannels, characters routes text by that tag into fields, and endElement clears the
 * tag and pads the channel list. The accumulated state is never reset, so one handler serves one
 * document, and pushMsgInfo should be read after parsing ends.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean

import android.text.TextUtils

import com.zalvolio.sdk.pushv1sdk.PushMsgInfo

import java.util.Locale

import log.PushLogger

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PushMsgInfoHandler : DefaultHandler() {

    /**
     * Accumulates parsed values; fields written with += collect text across several characters
     * calls.
     */
    private var pushMessageInf = PushMessageInf()
    /**
     * Is "RelationVideoChannels" while that element is open and null otherwise; it decides whether
     * ChannelID text goes to channelID or to the list.
     */
    private var elementName: String? = null
    /**
     * List size captured when a ChannelID inside RelationVideoChannels opens, compared at its
     * close to see whether any entry was added.
     */
    private var relativeSize = 0
    /**
     * Local name of the element just opened; it is set to null on every close, so text between
     * elements is dropped.
     */
    private var tagName: String? = null


    /**
     * pushMsgSubType 为 sensor 且 RelationVideoChannels 不为空时，取其中第一个 ChannelID，
     * 否则取 MessageInfo 下的 ChannelID
     * @param pushMessageInf
     * @return
     */
    private fun getChannelID(pushMessageInf: PushMessageInf): String {
        // Example: subtype "sensor" with list ["00000003000000000000000000000000"] gives that
        // entry; with an empty list, or any other subtype, the top-level ChannelID is used.
        return if ("sensor" == pushMessageInf.pushMsgSubType) {
            PushLogger.log("ParseMessageInfo-relationVideoChannels:${pushMessageInf.relationVideoChannels}")
            if (pushMessageInf.relationVideoChannels.isNotEmpty()) {
                pushMessageInf.relationVideoChannels[0]
            } else {
                pushMessageInf.channelID
            }
        } else {
            pushMessageInf.channelID
        }
    }


    // 短的数字通道号转换为 32 位十六进制通道 ID
    private fun updateRelationVideoChannels(msgData: String) {
        var data = msgData
        // 过期告警 SubType= expiredAlarmMsg
        // 人脸抓拍 SubType= FaceMatch
        // 车牌抓拍 SubType= VehiclePlateMatch
        //温度 SubType= temperature
        //口罩 SubType= mask
        if (data.length < 32 &&
            pushMessageInf.pushMsgSubType != "expiredAlarmMsg" &&
            pushMessageInf.pushMsgSubType != "FaceMatch" &&
            pushMessageInf.pushMsgSubType != "VehiclePlateMatch" &&
            pushMessageInf.pushMsgSubType != "temperature" &&
            pushMessageInf.pushMsgSubType != "mask"
        ) {
            // Example: "3" parses to 3 and formats as "00000003" plus 24 zeros, 32 hex digits in
            // all; text that is not an Int is logged and kept as is, and values of 32 or more
            // characters or of the listed subtypes are never converted.
            data = try {
                String.format(Locale.US, "%08X000000000000000000000000", data.toInt())
            } catch (e: Exception) {
                PushLogger.error(
                    "PushMsgInfoHandler",
                    "PushMessageInfo RelationVideoChannels data = $data is error."
                )
                data
            }
        }
        // Each call adds exactly one entry, converted or raw.
        pushMessageInf.relationVideoChannels.add(data)
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // Text outside an open element, such as whitespace after a closing tag, is ignored.
        if (tagName == null) return
        val value = String(ch, start, length)

        // Tags not listed here, including container elements, match no branch and their text is
        // discarded.
        when (tagName) {
            "MsgID" -> {
                pushMessageInf.msgID = value
            }
            "PushMsgType" -> {
                pushMessageInf.pushMsgType = value
            }
            "PushMsgSubType" -> {
                pushMessageInf.pushMsgSubType = value
            }
            "PushMsgDes" -> {
                pushMessageInf.pushMsgDes = value
            }
            "PushMsgTime" -> {
                pushMessageInf.pushMsgTime = value
            }
            "PushMsgDevTime" -> {
                pushMessageInf.pushMsgDevTime = value
            }
            "PushMsgTimeDes" -> {
                pushMessageInf.pushMsgTimeDes = value
            }
            "DevType" -> {
                pushMessageInf.devType = value
            }
            "DevProductType" -> {
                pushMessageInf.devProductType = value
            }
            "DevSN" -> {
                pushMessageInf.devSN = value
            }
            "DevName" -> {
                pushMessageInf.devName += value // 可能会被多次执行
            }
            "ChannelID" -> {
                // Only a ChannelID outside RelationVideoChannels sets the message's own channel.
                if (elementName == null) {
                    pushMessageInf.channelID = value
                } else if (elementName == "RelationVideoChannels") {
                    updateRelationVideoChannels(value)
                }
            }
            "ChannelName" -> {
                pushMessageInf.channelName += value // 可能会被多次执行
            }
            "PushTrigger" -> {
                pushMessageInf.pushTrigger = value
            }
            "IsOfflineMsg" -> {
                // Any other text, including "y" or "N", yields false.
                pushMessageInf.isOfflineMsg = value == "Y"
            }
            "Sound" -> {
                pushMessageInf.sound = value
            }

            "TransData" -> {
                // Appended, so text SAX splits across calls is joined.
                pushMessageInf.run { transData += value }
            }
            "DevId" -> {
                pushMessageInf.devId = value
            }
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String, qName: String?) {
        super.endElement(uri, localName, qName)

        // Cleared first so trailing whitespace after this tag is not assigned to it.
        tagName = null
        if ("RelationVideoChannels" == localName) {
            // Cleared before the check below, so closing RelationVideoChannels returns early.
            elementName = null

        }
        if (TextUtils.isEmpty(elementName) || TextUtils.isEmpty(localName)) {
            return
        }

        // If the list did not grow while this ChannelID was open, an empty entry is added to keep
        // one entry per ChannelID; e.g. size 2 at <ChannelID/> open and still 2 at close makes it
        // 3.
        if (elementName == "RelationVideoChannels" &&
            localName == "ChannelID" &&
            relativeSize == pushMessageInf.relationVideoChannels.size
        ) {
            pushMessageInf.relationVideoChannels.add("")
        }
    }

    /**
     * Builds a new PushMsgInfo on each read; msgType comes from pushMsgSubType, and channelID is
     * chosen by getChannelID.
     */
    val pushMsgInfo: PushMsgInfo
        get() {
            val pushMsgInfo = PushMsgInfo()
            pushMsgInfo.msgId = pushMessageInf.msgID
            pushMsgInfo.devId = pushMessageInf.devId
            pushMsgInfo.devName = pushMessageInf.devName
            pushMsgInfo.sn = pushMessageInf.devSN
            pushMsgInfo.channelID = getChannelID(pushMessageInf)
            pushMsgInfo.channelName = pushMessageInf.channelName
            pushMsgInfo.msgType = pushMessageInf.pushMsgSubType
            pushMsgInfo.devTime = pushMessageInf.pushMsgDevTime
            pushMsgInfo.time = pushMessageInf.pushMsgTime
            pushMsgInfo.transData = pushMessageInf.transData
            pushMsgInfo.content = pushMessageInf.pushMsgDes
            return pushMsgInfo
        }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?,
        localName: String, qName: String?, attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Set for every element, including containers, so whitespace inside a container lands on
        // an unmatched tag.
        tagName = localName
        //记录开始的节点
        if ("RelationVideoChannels" == localName) {
            elementName = "RelationVideoChannels"
        }
        if (TextUtils.isEmpty(elementName) || TextUtils.isEmpty(tagName)) {
            return
        }
        // Snapshot taken before any text arrives, read again in endElement.
        if (elementName == "RelationVideoChannels" && tagName == "ChannelID") {
            relativeSize = pushMessageInf.relationVideoChannels.size
        }
    }
}
