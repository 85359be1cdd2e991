package unnamed

import com.sdk.taskmanager.task.BaseTasksControl
import com.zalvolio.wys_album.cover.CoverImageRequester
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import scheduler.TaskRegistry

/**
 * Each instance serves one channel. Every handler id expects its own argument list layout from the
 * Dart side.
 */
class WysChannelHandler(
    plugin: FlutterPlugin,
    val handlerId: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * The branch is fixed by the handlerId given at construction. Ids outside 0..28, 14..19 (the
     * platform tools ones, in PlatformToolsMessageHandler) and 25..28 (authentication, in
     * AuthenticationMessageHandler) send no reply; 22 and 23 (push
     * manager) are PushManagerMessageHandler's 29 and 30.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            20 -> {
                val callback = WysPurchaseInterfaceSetUp3Callback(reply)
                callback.invoke(Result.success(null))
            }
            21 -> {
                val expiredTimeArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = WysPurchaseInterfaceSetUp4Callback(reply)
                val retsult = LinkedHashMap<String, Any>()
                // The reply is fixed at code 400.
                retsult["code"] = 400
                callback.invoke(Result.success(retsult))
            }
            24 -> {
                val taskIdArg = (message as List<Any?>)[0] as String
                val wrapped: List<Any?> = try {
                    CoverImageRequester.lock
                    // The registry lock is held only for the lookup. cancel() runs after unlock.
                    // An unknown id cancels nothing and still replies success as [null].
                    val lock = TaskRegistry.lock
                    lock.lock()
                    val task = TaskRegistry.tasks[taskIdArg] as BaseTasksControl?
                    lock.unlock()
                    task?.cancelAllTasks()
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    // Replies for this handler id and the ones below it are wrapped lists: [value]
                    // on success, or the error form from ChannelErrors. They do not go through a
                    // Result callback.
                    ChannelErrors.describeAlbumError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
