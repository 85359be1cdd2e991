/*
 * Turns a received push message into a string payload and hands it to PushNativeBridge. FCM
 * messages supply the payload directly from their data map. Huawei messages carry a JSON string
 * that is first flattened into a map of strings.
 */
package push

import app.push.PushNativeBridge
import com.google.firebase.messaging.RemoteMessage
import com.huawei.hms.push.RemoteMessage as HuaweiRemoteMessage
import com.huawei.hms.support.log.HMSLog
import logging2.AppLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * 消息监听
 */
object PushMessageHandler: FcmMessageListener {
    private val tag = PushMessageHandler::class.java.simpleName

    override fun onFCMMessageReceived(message: RemoteMessage) {
        // With no "msg_data" entry the block is skipped, so nothing reaches the bridge.
        message.data["msg_data"]?.also {
            AppLogger.logDebug(tag, "onMessageReceived: $it")
            PushNativeBridge.handleMessage(2, it)
        }
    }

    override fun onHWMessageReceived(message: HuaweiRemoteMessage) {
        val map = mutableMapOf<String, String>()
        // The push payload is a JSON object stored under "data" in the message bundle
        message.a.getString("data")?.run {
            if (trim().isNotEmpty()) {
                try {
                    val jOj = JSONObject(this)
                    jOj.keys().run {
                        forEach {
                            val key = it.toString()
                            // Each value is stored through toString, so numbers and nested objects
                            // become their JSON text; for example, 3 becomes "3".
                            map[key] = jOj.get(key).toString()
                        }
                    }
                } catch (e: JSONException) {
                    HMSLog.w("RemoteMessage", "JSONException: get data from map failed")
                }
            }
        }
        // Unlike the FCM path, this runs even when the key is missing and then passes null. A
        // blank or malformed payload leaves map empty.
        map["msg_data"].also {
            AppLogger.logDebug(tag, "onMessageReceived: $it")
            PushNativeBridge.handleMessage(4, it)
        }
    }
}
