/*
 * Dispatches Dart messages to the scan-QR view's lifecycle hooks by handlerType: 0 page show, 1
 * page hide, 2 background, 3 foreground, and any other value back press. Each branch reads a view
 * id from the first list element, calls target through the PlatformViewCallbacks interface, and
 * replies once, with ResultWrapper.wrap of null or, for back press, of the returned value. A throw
 * from the hook is turned into the reply by describePlatformViewError.
 */
package unnamed

import com.zalvolio.wys_platform_view.impl.WysScanQrApiImpl
import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import unnamed.ChannelErrors.describePlatformViewError

class ScanQrChannelHandler(private val target: WysScanQrApiImpl, private val handlerType: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerType) {
            0 -> {
                // This assignment compiles only because WysScanQrApiImpl implements
                // PlatformViewCallbacks.
                val api: PlatformViewCallbacks = target
                // The codec may deliver the id as Int, so it is widened: 7 arrives as Int 7 and
                // becomes 7L. A null or missing id fails here, before the try.
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onPageShow(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describePlatformViewError(error)
                }
                reply.reply(wrapped)
            }
            1 -> {
                val api: PlatformViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onPageHide(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describePlatformViewError(error)
                }
                reply.reply(wrapped)
            }
            2 -> {
                val api: PlatformViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onBackground(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describePlatformViewError(error)
                }
                reply.reply(wrapped)
            }
            3 -> {
                val api: PlatformViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onForeground(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describePlatformViewError(error)
                }
                reply.reply(wrapped)
            }
            else -> {
                val api: PlatformViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // Unlike branches 0 to 3, the hook's return value is wrapped and sent back to
                    // Dart.
                    ResultWrapper.wrap(api.onBackPressed(idArg))
                } catch (error: Throwable) {
                    describePlatformViewError(error)
                }
                reply.reply(wrapped)
            }
        }
    }

}
