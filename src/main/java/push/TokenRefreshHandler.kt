package push

import com.bumptech.glide.c_2
import messagebus.MessageBus
import messagebus.MessageBusBuilder
import player.event.MessageBackgroundEvent
import stats.StatRecorder

object TokenRefreshHandler: FcmTokenListener {

    override fun onFCMNewToken(token: String) {
        StatRecorder.record("pushFCMTokenRefresh")
        // Lazily create the shared message bus
        var messageBus = c_2.b
        if (messageBus == null) {
            val builder = MessageBusBuilder()
            builder.option = false
            messageBus = MessageBus(builder)
            c_2.b = messageBus
        }
        // The token travels in looper; the Huawei path posts 524294 instead of 524293.
        messageBus.post(MessageBackgroundEvent(524293).apply {
            enabled = true
            looper = token
        })
    }

    override fun onHWNewToken(token: String) {
        StatRecorder.record("pushHWTokenRefresh")
        // Lazily create the shared message bus
        var messageBus = c_2.b
        if (messageBus == null) {
            val builder = MessageBusBuilder()
            builder.option = false
            messageBus = MessageBus(builder)
            c_2.b = messageBus
        }
        messageBus.post(MessageBackgroundEvent(524294).apply {
            enabled = true
            looper = token
        })
    }
}
