/*
 * Receives Dart messages on a BasicMessageChannel and, by the handlerType fixed at construction,
 * unpacks a positional argument list and calls a method on the plugin held as target, or calls
 * target as a two-string function. Cases 0, 2 and 3 go to the download plugin and case 1 to the
 * purchase plugin; these hand the reply to a callback object, so the answer is sent whenever the
 * plugin calls back. The else case calls target synchronously and replies at once. Casts on the
 * message are outside any try, so a list of the wrong shape throws out of onMessage instead of
 * becoming an error reply.
 */
package unnamed

import cm.ResultWrapper
import com.zalvolio.wys_cloud_storage_download.WysCloudStorageDownloadPlugin
import com.zalvolio.wys_purchase.WysPurchasePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * handlerType picks the plugin call in onMessage (0, 2 and 3: getAllDownloadTasks, startDownloadTask and
 * cancelDownloadTask of the download plugin) (the showVideoTalk reply that shared this class
 * is ShowVideoTalkReply).
 */
class ChannelHandler : BasicMessageChannel.MessageHandler<Any?> {
    private val handlerType: Int
    /**
     * Typed Any so one class can hold either a plugin or a function; each branch casts it to the
     * type it needs, so a target that does not match its handlerType throws ClassCastException on
     * the first message.
     */
    private val target: Any

    constructor(plugin: FlutterPlugin, handlerType: Int) {
        this.handlerType = handlerType
        target = plugin
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerType) {
            0 -> {
                val args = message as List<Any?>
                // pageNum and pageSize may both be null. The codec decodes small integers as Int,
                // so pageSize is widened: 20 arrives as Int 20 and becomes 20L, while null stays a
                // null Long.
                val pageNum = args[0] as String?
                val pageSize = args[1].let { if (it is Int) it.toLong() else it as Long? }
                (target as WysCloudStorageDownloadPlugin).getAllDownloadTasks(
                    pageNum = pageNum,
                    pageSize = pageSize,
                    callback = WysDownloadPluginInterfaceSetUp2Callback(reply)
                )
            }
            1 -> {
                val args = message as List<Any?>
                val orderText = args[0] as String
                val cameraId = args[1] as String
                // The remaining arguments are validated but not forwarded.
                val autoRenew = args[2] as Boolean
                // The generic cast is unchecked, so the list's elements are not verified here; a
                // wrong element type fails only where an element is used as a PurchaseChannel.
                val channels = args[3] as List<PurchaseChannel>
                val couponNo = args[4] as String?
                val paid = args[5] as Boolean
                // Unlike pageSize in case 0, a null msgId fails this cast.
                val msgId = args[6].let { if (it is Int) it.toLong() else it as Long }
                (target as WysPurchasePlugin).purchaseCloudStorage(
                    applicationId = orderText,
                    goodsId = cameraId,
                    purchaseChannels = channels.toMutableList(),
                    callback = WysPurchaseInterfaceSetUp2Callback(reply)
                )
            }
            // The plugin's result lambda wraps reply in a fresh callback object and invokes it, so
            // Dart gets its answer when the plugin finishes, possibly after onMessage has
            // returned.
            2 -> {
                val args = message as List<Any?>
                (target as WysCloudStorageDownloadPlugin).startDownloadTask(
                    args[0] as List<Map<String, Any?>>
                ) { WysDownloadPluginInterfaceSetUp1Callback(reply)(it) }
            }
            // Same pattern as case 2, with a list of String arguments.
            3 -> {
                val args = message as List<Any?>
                (target as WysCloudStorageDownloadPlugin).cancelDownloadTask(
                    args[0] as List<String>
                ) { WysDownloadPluginInterfaceSetUp3Callback(reply)(it) }
            }
            else -> {
                // Every other handlerType lands here, and target must then be a
                // query function of two strings.
                val api = target as (String, String) -> Any?
                val args = message as List<Any?>
                val firstArg = args[0] as String
                val secondArg = args[1] as String
                // Only the call and the wrap are guarded; the casts above already ran outside the
                // try.
                val wrapped = try {
                    ResultWrapper.wrap(api(firstArg, secondArg))
                } catch (error: Throwable) {
                    // A throw from the function becomes the reply value, so once the arguments
                    // parse, Dart always gets exactly one answer.
                    ChannelErrors.describeThrowable(error)
                }
                reply.reply(wrapped)
            }
        }
    }
}
