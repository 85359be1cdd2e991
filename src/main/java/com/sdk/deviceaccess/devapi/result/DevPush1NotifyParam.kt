/*
 * Reads push notification settings from a device XML reply. deserialize returns null for a null
 * message, or when the first content element is missing or empty. Otherwise only mobilePushSwitch
 * is read, and the duration and output fields keep their defaults of 0 and null.
 */
package com.sdk.deviceaccess.devapi.result

import net.melnerex.XmlUtils

class DevPush1NotifyParam {
    /**
     * 是否支持手机推送
     */
    var mobileSupportPush = false
    /**
     * 手机推送开关
     */
    var mobilePushSwitch = false

    var buzzerDuration = 0
    var buzzerDurationNote: List<Int>? = null

    /**
     * 消息弹出时长
     */
    var popMsgDuration = 0
    var popMsgDurationNote: List<Int>? = null

    /**
     * 视频弹窗
     */
    var popVideoOutput = 0
    var popVideoOutputNote: List<Int>? = null

    /**
     * 弹窗时长
     */
    var popVideoDuration = 0
    var popVideoDurationNote: List<Int>? = null

    companion object {
        fun deserialize(strMessage: String?): DevPush1NotifyParam? {
            var result: DevPush1NotifyParam? = null
            val parameter =
                if (strMessage != null) XmlUtils.parseElementsByTag(
                    strMessage,
                    "content",
                ) else null
            val mainItem = parameter?.item(0)
            if (mainItem != null && mainItem.hasChildNodes()) {
                result = DevPush1NotifyParam()
                val childCruiseList = mainItem.childNodes
                val maxItemNum = 0

                // maxItemNum is 0, so the loop visits each child once.
                for (index in 0 until maxItemNum + childCruiseList.length) {
                    val childCruise = childCruiseList.item(index)
                    val name = childCruise.nodeName

                    if ("mobilePushSwitch" == name) {
                        // The switch is on only when the first child's text is exactly true; the
                        // element's presence alone marks push as supported.
                        result.mobilePushSwitch = "true" == childCruise.firstChild?.nodeValue
                        result.mobileSupportPush = true
                    }
                }
            }
            return result
        }

    }


}
