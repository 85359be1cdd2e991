/*
 * Sends each incoming FCM or Huawei message or token first to one primary handler and then to
 * every registered listener. The primary is the assignable messageHandler or tokenHandler. When
 * that is null, PushMessageHandler or TokenRefreshHandler is used instead. The ArraySets ignore
 * duplicate registrations.
 */
package push

import androidx.collection.ArraySet
import com.google.firebase.messaging.RemoteMessage
import com.huawei.hms.push.RemoteMessage as HuaweiRemoteMessage

/**
 * 消息分发
 */
object PushDispatcher: FcmMessageListener, FcmTokenListener {
    var tokenHandler: FcmTokenListener? = null
    val tokenListeners = ArraySet<FcmTokenListener>()

    var messageHandler: FcmMessageListener? = null
    val messageListeners = ArraySet<FcmMessageListener>()


    override fun onFCMMessageReceived(message: RemoteMessage) {
        // The handler call returns Unit, which is non-null, so the default runs only when
        // messageHandler itself is null, never alongside it.
        messageHandler?.onFCMMessageReceived(message) ?: PushMessageHandler.onFCMMessageReceived(message)
        messageListeners.forEach {
            it.onFCMMessageReceived(message)
        }
    }

    override fun onHWMessageReceived(message: HuaweiRemoteMessage) {
        messageHandler?.onHWMessageReceived(message) ?: PushMessageHandler.onHWMessageReceived(message)
        messageListeners.forEach {
            it.onHWMessageReceived(message)
        }
    }

    override fun onFCMNewToken(token: String) {
        tokenHandler?.onFCMNewToken(token) ?: TokenRefreshHandler.onFCMNewToken(token)
        tokenListeners.forEach {
            it.onFCMNewToken(token)
        }
    }

    override fun onHWNewToken(token: String) {
        tokenHandler?.onHWNewToken(token) ?: TokenRefreshHandler.onHWNewToken(token)
        tokenListeners.forEach {
            it.onHWNewToken(token)
        }
    }
}
