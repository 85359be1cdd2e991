/*
 * Dispatches calls from a Flutter basic message channel to a WysFacePickApiImpl, using the
 * methodIndex fixed at construction to choose the operation. Every branch first reads an instance
 * id from the first argument and passes it to the api with the call. Indexes 0 to 3 hand a
 * callback wrapper over the reply to the api, which answers later. The other indexes call the api
 * synchronously and reply at once with a one-element list, or with the list from
 * ChannelErrors.describePlatformViewError when the call throws.
 */
package unnamed

import com.zalvolio.wys_platform_view.impl.WysFacePickApiImpl
import io.flutter.plugin.common.BasicMessageChannel

class FacePickMessageHandler(val api: WysFacePickApiImpl, val methodIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (methodIndex) {
            0 -> {
                val args = message as List<Any?>
                // The codec sends integers that fit in 32 bits as Int and larger ones as Long, so
                // the id is widened either way. An id of 7 arrives as Int and becomes 7L, while a
                // null or non-numeric value makes the cast throw.
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                api.flashIsOpen(instanceIdArg, WysFacePickViewHostApiSetUp9Callback(reply))
            }
            1 -> {
                val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                api.isFrontCamera(instanceIdArg, WysFacePickViewHostApiSetUp10Callback(reply))
            }
            2 -> {
                val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                // This list cast is unchecked at runtime: its elements are passed on exactly as
                // decoded, without the Int to Long widening applied to the id.
                val requestFlattenedArg = args[1] as List<Long>
                // Options are optional, and a null third argument is passed through as null.
                val options = args[2] as Map<Any?, Any?>?
                api.pickFace(instanceIdArg, requestFlattenedArg, options, WysFacePickViewHostApiSetUp12Callback(reply))
            }
            3 -> {
                val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val requestFlattenedArg = args[1] as List<Long>
                val options = args[2] as Map<Any?, Any?>?
                api.takePhoto(instanceIdArg, requestFlattenedArg, options, WysFacePickViewHostApiSetUp6Callback(reply))
            }
            4 -> {
                val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                // Cast failures above happen outside the try, so they escape onMessage; only
                // exceptions from the api call itself become an error reply.
                val wrapped: List<Any?> = try {
                    api.onPageShow(instanceIdArg)
                    // A one-element list holding null is the success reply for a call with no
                    // result.
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            5 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.closeFlash(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            6 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                // All five geometry values get the same Int to Long widening, in the order top,
                // left, width, height, page content top. For example, 100, 20, 300, 400 and 88
                // arrive as Ints and reach setCheckRect as 100L, 20L, 300L, 400L and 88L.
                val topArg = args[1].let { if (it is Int) it.toLong() else it as Long }
                val leftArg = args[2].let { if (it is Int) it.toLong() else it as Long }
                val widthArg = args[3].let { if (it is Int) it.toLong() else it as Long }
                val heightArg = args[4].let { if (it is Int) it.toLong() else it as Long }
                val pageContentTopArg = args[5].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.setCheckRect(instanceIdArg, topArg, leftArg, widthArg, heightArg, pageContentTopArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            7 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.swapFrontAndBackCameras(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            8 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.onPageHide(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            9 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.onBackground(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            10 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.onForeground(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            11 -> {
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    // Unlike the other synchronous calls, the value returned by onBackPressed is
                    // placed in the reply list instead of null.
                    listOf(api.onBackPressed(instanceIdArg))
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
            else -> {
                 // Any index outside 0 to 11 reaches this branch and opens the flash.
                 val args = message as List<Any?>
                val instanceIdArg = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped: List<Any?> = try {
                    api.openFlash(instanceIdArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describePlatformViewError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }

}
