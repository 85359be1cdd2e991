/*
 * Turns a raw reply from a Dart-side call into a Kotlin Result and passes it to the stored
 * callback. The index fixed at construction says which call the reply belongs to: 0 is endByCall,
 * 1 is handleCall, 2 is isLineBusy and any other value is answerByCall, as the channel names in
 * the error paths show. Every branch reads the reply the same way. A non-list reply is a channel
 * error, a list longer than one element is an error code, message and details, and otherwise the
 * list holds the result. The first two calls return nothing and the last two return a non-null
 * Boolean.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import com.beldevo.superlive2.sartuptask.StartupUtils

/**
 * Each path in reply passes one Result to callback. Failures go through
 * TextUtils2.resumeWithFailure and successes go through StartupUtils.resumeWithMap.
 */
class FlutterApiReply(
    val index: Int,
    val callback: (Result<Any?>) -> Unit
) :
    BasicMessageChannel.Reply<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun reply(message: Any?) {
        when (index) {
            0 -> {
                // Anything other than a List, null included, is reported as a channel error built
                // from the endByCall channel name.
                if ((message is List<*>)) {
                    // A list with more than one element is read as an error triple. For example,
                    // listOf("busy", "Line in use", null) becomes a WysCallKitPluginError with
                    // code busy and null details.
                    if (message.size > 1) {

                        val error: String = (message[0] as String)
                        val errorMessage: String = (message[1] as String)
                        val errorDetails: String? = (message[2] as String?)
                        TextUtils2.resumeWithFailure(
                            Result.failure(WysCallKitPluginError(error, errorMessage, errorDetails)),
                            callback
                        )
                    } else {

                        // A shorter list means success, and endByCall returns no value, so Unit is
                        // passed on whatever the list holds.
                        StartupUtils.resumeWithMap(Unit, callback)
                    }
                } else {
                    TextUtils2.resumeWithFailure(
                        Result.failure(
                            ChannelErrors.createCallKitChannelError(
                                "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.endByCall"
                            )
                        ),
                        callback
                    )
                }
            }

            // Decodes the same way as index 0, but for handleCall, so channel errors name the
            // handleCall channel.
            1 -> {
                if ((message is List<*>)) {
                    if (message.size > 1) {

                        val error: String = (message[0] as String)
                        val errorMessage: String = (message[1] as String)
                        val errorDetails: String? = (message[2] as String?)
                        TextUtils2.resumeWithFailure(
                            Result.failure(WysCallKitPluginError(error, errorMessage, errorDetails)),
                            callback
                        )
                    } else {

                        StartupUtils.resumeWithMap(Unit, callback)
                    }
                } else {
                    TextUtils2.resumeWithFailure(
                        Result.failure(
                            ChannelErrors.createCallKitChannelError(
                                "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.handleCall"
                            )
                        ),
                        callback
                    )
                }
            }

            // isLineBusy decodes like index 0, except that a success list must carry a Boolean as
            // its first element.
            2 -> {
                if ((message is List<*>)) {
                    if (message.size > 1) {

                        val error: String = (message[0] as String)
                        val errorMessage: String = (message[1] as String)
                        val errorDetails: String? = (message[2] as String?)
                        TextUtils2.resumeWithFailure(
                            Result.failure(WysCallKitPluginError(error, errorMessage, errorDetails)),
                            callback
                        )
                    } else {
                        // listOf(true) gives success(true). listOf(null) takes the null-error path
                        // below, because the call's result must be non-null.
                        val output: Boolean? = ((message[0]) as Boolean?)
                        if (output == null) {
                            TextUtils2.resumeWithFailure(
                                Result.failure(
                                    WysCallKitPluginError(
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                        ""
                                    )
                                ),
                                callback
                            )
                        } else {
                            StartupUtils.resumeWithMap(output, callback)
                        }
                    }
                } else {
                    TextUtils2.resumeWithFailure(
                        Result.failure(
                            ChannelErrors.createCallKitChannelError(
                                "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.isLineBusy"
                            )
                        ),
                        callback
                    )
                }
            }

            else -> {
                // Every index other than 0, 1 and 2 lands here and decodes as answerByCall, with
                // the same Boolean handling as isLineBusy.
                if ((message is List<*>)) {
                    if (message.size > 1) {

                        val error: String = (message[0] as String)
                        val errorMessage: String = (message[1] as String)
                        val errorDetails: String? = (message[2] as String?)
                        TextUtils2.resumeWithFailure(
                            Result.failure(WysCallKitPluginError(error, errorMessage, errorDetails)),
                            callback
                        )
                    } else {
                        val output: Boolean? = ((message[0]) as Boolean?)
                        if (output == null) {
                            TextUtils2.resumeWithFailure(
                                Result.failure(
                                    WysCallKitPluginError(
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                        ""
                                    )
                                ),
                                callback
                            )
                        } else {
                            StartupUtils.resumeWithMap(output, callback)
                        }
                    }
                } else {
                    TextUtils2.resumeWithFailure(
                        Result.failure(
                            ChannelErrors.createCallKitChannelError(
                                "dev.flutter.pigeon.wys_call_kit.WysCallKitFlutterApi.answerByCall"
                            )
                        ),
                        callback
                    )
                }
            }
        }
    }
}
