package push

import com.google.firebase.messaging.RemoteMessage
import com.huawei.hms.push.RemoteMessage as HuaweiRemoteMessage

/**
 * Told of each push message, from Firebase or from Huawei push.
 */
interface FcmMessageListener {
    fun onFCMMessageReceived(message: RemoteMessage)

    fun onHWMessageReceived(message: HuaweiRemoteMessage)
}
