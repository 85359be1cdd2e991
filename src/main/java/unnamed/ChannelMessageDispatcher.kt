package unnamed

import com.zalvolio.wys_local_manager.LocalAudioPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Each instance serves one channel; operation chooses which api method the incoming argument list
 * is unpacked into, positionally, so the order must match the sender's.
 */
public class ChannelMessageDispatcher(
    private val api: LocalAudioPlugin,
    private val operation: Int
):  BasicMessageChannel.MessageHandler<Any?>{
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // The codec may deliver small numbers as Int, so they are widened to Long.
        when(operation){
            // list[0] is a String and list[1] a number; the reply wrapper differs per operation.
            0 -> {
                var list = message as List<Any?>
                api.getAudioAlarmList(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    Setup2Reply(reply)
                )
            }
            1 -> {
                var list = message as List<Any?>
                api.addAudioAlarmList(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2] as List<Map<Any, Any?>>, Setup3Reply(reply)
                )
            }
            // Both numeric arguments are widened separately, since either may arrive as Int.
            2 -> {
                var list = message as List<Any?>
                api.deleteAudioAlarm(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2].let { if (it is Int) it.toLong() else it as Long },
                    Setup5Reply(reply)
                )
            }
            else -> {
                // Any operation other than 0, 1 or 2 lands here and reads four arguments.
                var list = message as List<Any?>
                api.setSelectAudioAlarm(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2].let { if (it is Int) it.toLong() else it as Long },
                    list[3] as String,
                    Setup6Reply(reply)
                )
            }
        }
    }
}
