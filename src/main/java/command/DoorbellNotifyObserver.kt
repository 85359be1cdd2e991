/*
 * Handles notify data pushed for one device. It decodes the bytes as UTF-8, keeps the text from
 * the XML declaration on, and reads config/videotalk/action. When an action is present, it passes
 * {"action": action} together with deviceId to the matching listeners in
 * DeviceAccessFactory.notifyRegistry. The task error and task data callbacks do nothing.
 */
package command

import access.DeviceAccessFactory
import com.beldevo.netclientprotocol.NetClientProtocol
import logging2.AppLogger
import net.melnerex.XmlUtils
import org.w3c.dom.Element

class DoorbellNotifyObserver(
    private val deviceId: String
) : NetClientProtocol.CNetClientTaskResultObserver {
    override fun OnNetClientNotifyData(data: ByteArray?, length: Int) {
        // data!! throws if the callback delivers null bytes; length must fit within data.
        val xml = String(data!!, 0, length, Charsets.UTF_8)
        val temp = xml.trim()
        val startIndex = temp.indexOf("<?xml")
        val xmlBody: String = if (startIndex > -1) {
            temp.substring(startIndex)
        } else {
            ""
        }
        // A missing config or videotalk element ends the call silently, as does a missing action
        // below.
        val configEle = XmlUtils.parseElementsByTag(xmlBody, "config")?.item(0) as Element? ?: return
        val videoTalkEle = configEle.getElementsByTagName("videotalk").item(0) as Element? ?: return
        val action = videoTalkEle.getElementsByTagName("action")
            .item(0)?.textContent
        if (null != action ) {
            val notifier = DeviceAccessFactory.notifyRegistry
            val notifyKind = "DoorbellVideoTalk"
            val resultInfo = mapOf("action" to action)
            if (resultInfo.isNotEmpty()) {
                AppLogger.logError("dispatchNotifyData", "notify:$notifyKind, resultInfo$resultInfo")
                if (notifyKind.isNotBlank()) {
                    val listeners = notifier.listenerMap
                    // Pick the listeners whose key names this notify kind right after the registry tag
                    val matchedKeys = listeners.keys.filter { key ->
                        val parts = key.split("_${notifier.keyTag}_")
                        // With keyTag "tag", the key cam_tag_DoorbellVideoTalk splits to [cam,
                        // DoorbellVideoTalk] and matches, while cam_tag_Other does not.
                        parts.size > 1 && parts[1] == notifyKind
                    }
                    for (key in matchedKeys) {
                        listeners[key]?.onNotify(deviceId, resultInfo)
                    }
                }
            }
        }
    }

    override fun OnNetClientTaskErr(taskId: Int, errorCode: Int, userData: Any?) {
    }

    override fun OnNetClientTaskData(taskId: Int, data: ByteArray?, length: Int, userData: Any?) {
    }
}
