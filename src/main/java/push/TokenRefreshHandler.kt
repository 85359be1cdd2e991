package push

import org.greenrobot.eventbus.EventBus
import player.event.MessageBackgroundEvent
import stats.StatRecorder

object TokenRefreshHandler: FcmTokenListener {

    override fun onFCMNewToken(token: String) {
        StatRecorder.record("pushFCMTokenRefresh")
        // The shared message bus, created on first use
        val messageBus = EventBus.getDefault()
        // The token travels in looper; the Huawei path posts 524294 instead of 524293.
        messageBus.post(MessageBackgroundEvent(524293).apply {
            enabled = true
            looper = token
        })
    }

    override fun onHWNewToken(token: String) {
        StatRecorder.record("pushHWTokenRefresh")
        // The shared message bus, created on first use
        val messageBus = EventBus.getDefault()
        messageBus.post(MessageBackgroundEvent(524294).apply {
            enabled = true
            looper = token
        })
    }
}
