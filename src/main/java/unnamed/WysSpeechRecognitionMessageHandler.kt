/*
 * Dispatches channel messages to WysSpeechRecognitionPlugin by the handlerId fixed at
 * construction. Id 0 starts and id 1 stops recognition, and each answers later through its
 * callback wrapper. Any other id replies at once with whether recognition is available.
 */
package unnamed

import com.beldevo.speechrecognitionsdk.utils.SpeechRecognitionUtils
import com.zalvolio.wys_speech_recognition.WysSpeechRecognitionPlugin
import io.flutter.plugin.common.BasicMessageChannel

class WysSpeechRecognitionMessageHandler(val api: WysSpeechRecognitionPlugin, val handlerId: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                api.start(WysSpeechRecognitionInterfaceSetUp1Callback(reply))
            }
            1 -> {
                api.stop(WysSpeechRecognitionInterfaceSetUp2Callback(reply))
            }
            else -> {
                val wrapped = try {
                    val context = api.context
                    // Without a context the reply is [false] and SpeechRecognitionUtils is not
                    // called; any exception is sent through describeSpeechRecognitionError
                    // instead.
                    listOf(if (context != null) SpeechRecognitionUtils.isAvailable(context) else false)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeSpeechRecognitionError(childThrowable)
                }
                reply.reply(wrapped)
            }
        }
    }
}
