/*
 * Routes Dart messages to the web view plugin through its WebViewCallbacks interface, choosing the
 * call by the handlerType given at construction. Values 0 to 3 are page show, hide, background and
 * foreground; 4 registers an event; 5 is back press; 6 opens a dialog; and any other value queries
 * the URL prefix. Where a message carries a view id, it is the first list element, widened from
 * Int to Long. Each branch replies exactly once: ResultWrapper.wrap of null, or of the returned
 * value for 5 and the else branch, or describeWebViewError's value when the call throws.
 */
package unnamed

import com.zalvolio.wys_webview.WysWebviewPlugin
import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper
import unnamed.ChannelErrors.describeWebViewError

class WebViewChannelHandler(private val target: WysWebviewPlugin, private val handlerType: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerType) {
            0 -> {
                val api: WebViewCallbacks = target
                // Example: id 3 arrives as Int 3 and becomes 3L. A null id fails the Long cast
                // before the try, so no error reply is built.
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onPageShow(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            1 -> {
                val api: WebViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onPageHide(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            2 -> {
                val api: WebViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onBackground(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            3 -> {
                val api: WebViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    api.onForeground(idArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            4 -> {
                val api: WebViewCallbacks = target
                val args = message as List<Any?>
                // Positions are fixed: the id, then two strings passed in the same order. A
                // shorter list throws before the try.
                val idArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val firstArg = args[1] as String
                val secondArg = args[2] as String
                val wrapped = try {
                    api.registerWebViewEvent(idArg, firstArg, secondArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            5 -> {
                val api: WebViewCallbacks = target
                val idArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The back-press result goes to Dart, wrapped in the same way as a null
                    // result.
                    ResultWrapper.wrap(api.onBackPressed(idArg))
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            6 -> {
                val api: WebViewCallbacks = target
                val args = message as List<Any?>
                // The URL must be a non-null String, while the params may be absent.
                val urlArg = args[0] as String
                // Both the map and its keys and values may be null. The cast is unchecked, so
                // entries are not verified here.
                val paramsArg = args[1] as Map<String?, String?>?
                val wrapped = try {
                    api.openWebViewDialog(urlArg, paramsArg)
                    ResultWrapper.wrap(null)
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
            else -> {
                // The message is never read here, so any message, even null, gets the prefix back.
                val api: WebViewCallbacks = target
                val wrapped = try {
                    ResultWrapper.wrap(api.getWebUrlPrefix())
                } catch (error: Throwable) {
                    describeWebViewError(error)
                }
                reply.reply(wrapped)
            }
        }
    }

}
