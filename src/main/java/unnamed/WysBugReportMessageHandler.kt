/*
 * Routes messages from one channel to WysBugReportPlugin, picking the call by the handlerId fixed
 * at construction. Ids 0 and 1 answer asynchronously through callback wrappers that hold the
 * reply. The other ids call the plugin directly and reply with a one-element list holding the
 * result, or with ChannelErrors.describeThrowable's output when the call throws.
 */
package unnamed

import com.zalvolio.wys_bug_report.WysBugReportPlugin
import io.flutter.plugin.common.BasicMessageChannel

class WysBugReportMessageHandler(val api: WysBugReportPlugin, val handlerId: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                // The reply is answered only when the plugin invokes this wrapper.
                api.sendNewReport(WysBugReportInterfaceSetUp1Callback(reply))
            }
            1 -> {
                api.requestReportRecords(WysBugReportInterfaceSetUp2Callback(reply))
            }
            2 -> {
                val wrapped = try {
                    listOf(api.isAnalysisModeEnable())
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeThrowable(childThrowable)
                }
                reply.reply(wrapped)
            }
            3 -> {
                // The message is expected to be a list whose first element is the Boolean switch.
                val args = message as List<*>
                val isOpenInput = args[0] as Boolean
                val wrapped = try {
                    api.updateAnalysisMode(isOpenInput)
                    // A single null element signals success with no return value.
                    listOf(null)
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeThrowable(childThrowable)
                }
                reply.reply(wrapped)
            }
            else -> {
                val wrapped = try {
                    listOf(api.getLogFilePaths())
                } catch (childThrowable: Throwable) {
                    ChannelErrors.describeThrowable(childThrowable)
                }
                reply.reply(wrapped)
            }
        }
    }
}
