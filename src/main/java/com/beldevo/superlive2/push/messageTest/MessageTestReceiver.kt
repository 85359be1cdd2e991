/*
 * Feeds a test push into the FCM path. On the matching action it decodes the Base64 messageData
 * extra, puts the text under msg_data in a RemoteMessage and passes it to PushMsgCallbacks.
 */
package com.beldevo.superlive2.push.messageTest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.google.firebase.messaging.RemoteMessage
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks

class MessageTestReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "com.zalvolio.superlive2.push_message_test" -> {
                // A missing extra decodes to an empty message, and text that is not valid Base64
                // makes decode throw.
                var msgData =
                    String(Base64.decode(intent?.getStringExtra("messageData") ?: "", Base64.DEFAULT))

                println("onMessageTestReceived--:${msgData}")

                val data = mutableMapOf<String, String>()

                data["msg_data"] = msgData

                val message = RemoteMessage.Builder("test")
                    .setData(data)
                    .build()

                PushMsgCallbacks.onFcmMessageReceived(message)
            }
        }
    }
}
