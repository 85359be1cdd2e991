/*
 * Turns the reply of an outgoing channel call into a Result for a ResultCallback. The errorKind
 * fixed at construction only selects the error type that wraps a failure: 1 to 11 use
 * WysPlayerError, 0 uses WysDeviceManagerPluginError, and any other value uses
 * WysWebViewPluginError. A reply that is not a list becomes a channel error built from
 * channelName; list replies follow the size rule below.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback

/**
 * channelName is used only to build the error for a reply that is not a list.
 */
class ChannelResultReply(
    private val errorKind: Int,
    private val channelName: String,
    private val callback: ResultCallback
) :
    BasicMessageChannel.Reply<Any?> {
    // A reply list of at most one element means success; a longer one carries code, message and details.
    override fun reply(message: Any?) {
        when (errorKind) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 -> {
                if(message is List<*>){
                    // An empty list also counts as success, since only the size is checked.
                    if(message.size <=1){
                        callback.invoke(Result.success(Unit))
                    }else{
                        // Elements are read as code at 0, message at 1 and details at 2, with
                        // details allowed to be null. The error is passed with the callback to
                        // TextUtils2.resumeFailureOnLambda.
                        TextUtils2.resumeFailureOnLambda(Result.failure(
                            WysPlayerError(
                                code = message[0] as String,
                                message = message[1] as String,
                                details = message[2] as String?
                            )
                        ), callback)
                    }
                }else{
                    TextUtils2.resumeFailureOnLambda(Result.failure(ChannelErrors.createPlayerChannelError(channelName)), callback)
                }
            }
            0 -> {
                if(message is List<*>){
                    if(message.size <=1){
                        callback.invoke(Result.success(Unit))
                    }else{
                        TextUtils2.resumeFailureOnLambda(Result.failure(
                            WysDeviceManagerPluginError(
                                code = message[0] as String,
                                message = message[1] as String,
                                details = message[2] as String?
                            )
                        ), callback)
                    }
                }else{
                    TextUtils2.resumeFailureOnLambda(Result.failure(ChannelErrors.createDeviceManagerChannelError(channelName)), callback)
                }
            }
            else -> {
                if(message is List<*>){
                    if(message.size <=1){
                        callback.invoke(Result.success(Unit))
                    }else{
                        TextUtils2.resumeFailureOnLambda(Result.failure(
                            WysWebViewPluginError(
                                code = message[0] as String,
                                message = message[1] as String,
                                details = message[2] as String?
                            )
                        ), callback)
                    }
                }else{
                    TextUtils2.resumeFailureOnLambda(Result.failure(ChannelErrors.createWebViewChannelError(channelName)), callback)
                }
            }
        }
    }

}
