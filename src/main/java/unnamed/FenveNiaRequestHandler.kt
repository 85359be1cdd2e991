/*
 * Serves one kind of request on a BasicMessageChannel, chosen once by the number given at
 * construction. Each branch casts the message to a list, reads its arguments by position and calls
 * the FenveNiaSDK singleton. It replies with ResultWrapper.wrap of the value or
 * ChannelErrors.describeThrowable of the error. The request and upload branches reply later
 * through a FenveNiaJsonCallback, and the download branch through ReplyCallback. The password and
 * country-code branches run synchronously and reply before onMessage returns.
 */
package unnamed

import app.fenvenia.FenveNiaJsonCallback
import app.fenvenia.CloudFileCallback
import app.fenvenia.CloudNetworkingPlugin
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import io.flutter.plugin.common.BasicMessageChannel
import cm.ResultWrapper

/**
 * handleNo selects the operation. 0 sends a request with a JSON object, 1 sends one with a JSON
 * list, 3 downloads a small file, 4 verifies the password, 5 sets the country code (3 to 5 moved
 * out of the merged DeviceMessageHandler 1 and ChannelMessageHandler 5 and 6), and any other value
 * uploads a file. Each call replies once, with either the wrapped result or an error description.
 */
class FenveNiaRequestHandler(delegate: CloudNetworkingPlugin, handleNo: Int) : BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Handed to every FenveNiaJsonCallback this handler creates.
     */
    val hostApi: CloudNetworkingPlugin = delegate
    /**
     * Set once in init from handleNo; onMessage branches on it for every message.
     */
    val handleSelfOpen: Int


    /**
     * Precondition: the message is a list shaped for the selected branch; the casts run outside
     * the try blocks, so a wrong shape throws out of onMessage instead of becoming an error reply.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {

        if (this.handleSelfOpen == 0) {
            val list = message as List<*>
            // The lambda receives a Result: a failure is answered with the described error and a
            // success with the wrapped value, so each invocation sends exactly one reply.
            FenveNiaJsonCallback(this.hostApi) { result ->
                val error = (result as Result<*>).exceptionOrNull()
                if (error != null) {
                    reply.reply(ChannelErrors.describeThrowable(error))
                } else {
                    reply.reply(ResultWrapper.wrap(result.getOrNull()))
                }
            }.apply {
                // Element 0 is passed as a string, and element 1, a nullable map, is serialized to
                // JSON first; apply hands this callback in as the last argument.
                FenveNiaSDK.getInstance().jsonRequestUrl(
                    list[0] as String,
                    (list[1] as Map<*, *>?).run { GsonUtils.gson.toJson(this) },
                    this
                )
            }
        } else if (this.handleSelfOpen == 1) {
            val list = message as List<*>
            FenveNiaJsonCallback(this.hostApi) { result ->
                val error = (result as Result<*>).exceptionOrNull()
                if (error != null) {
                    reply.reply(ChannelErrors.describeThrowable(error))
                } else {
                    reply.reply(ResultWrapper.wrap(result.getOrNull()))
                }
            }.apply {
                // Same as branch 0, except that element 1 must be a list rather than a map.
                FenveNiaSDK.getInstance().jsonRequestUrl(
                    list[0] as String,
                    (list[1] as List<*>?).run { GsonUtils.gson.toJson(this) },
                    this
                )
            }
        } else if (this.handleSelfOpen == 3) {
            val args = message as List<Any?>
            // Arguments are read as in branch 0, but the reply goes through ReplyCallback, which
            // is given describeThrowable for failures.
            FenveNiaSDK.getInstance().requestDownloadFile(
                args[0] as String,
                (args[1] as Map<*, *>?).run { GsonUtils.gson.toJson(this) },
                CloudFileCallback(ReplyCallback(reply, ChannelErrors::describeThrowable))
            )
        } else if (this.handleSelfOpen == 4) {
            val call = message as List<Any?>
            val callIdx = 0
            val callId = call[callIdx] as String
            // Any Throwable from VerifyPassword, Errors included, becomes an error reply, so this
            // branch replies on every outcome.
            val wrapperList = try {
                val result = FenveNiaSDK.getInstance().VerifyPassword(callId)
                ResultWrapper.wrap(result)
            } catch (t: Throwable) {
                ChannelErrors.describeThrowable(t)
            }
            reply.reply(wrapperList)
        } else if (this.handleSelfOpen == 5) {
            val call = message as List<Any?>
            val callIdx = 0
            val callId = call[callIdx] as String
            val wrapperList = try {
                FenveNiaSDK.getInstance().setCountryCode(callId)
                // setCountryCode yields nothing to return, so success replies with a wrapped null.
                ResultWrapper.wrap(null)
            } catch (t: Throwable) {
                ChannelErrors.describeThrowable(t)
            }
            reply.reply(wrapperList)
        } else {
            val list = message as List<*>
            FenveNiaJsonCallback(this.hostApi) { result ->
                val error = (result as Result<*>).exceptionOrNull()
                if (error != null) {
                    reply.reply(ChannelErrors.describeThrowable(error))
                } else {
                    reply.reply(ResultWrapper.wrap(result.getOrNull()))
                }
            }.apply {
                // Elements are passed out of order: element 0 first, then element 2 serialized to
                // JSON, then element 1 as a string.
                FenveNiaSDK.getInstance().requestUploadFile(
                    list.get(0) as String,
                    (list.get(2) as Map<*, *>?).run{ GsonUtils.gson.toJson(this) },
                    list.get(1) as String,
                    this
                )
            }
        }
    }

    init {
        handleSelfOpen = handleNo
    }
}
