/*
 * Turns replies from a Flutter BasicMessageChannel into Kotlin Result values and passes each one
 * to a callback. The integer kind, fixed when the handler is built, picks the branch that decodes
 * the reply. The branch sets which error type wraps a failure and whether a success carries a
 * String or Unit. A List with more than one element is read as code, message and details and
 * becomes a failure. A shorter List is a success, and anything that is not a List becomes a
 * channel error built from channelName.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Each instance handles replies for one kind and one channel, since all three values are fixed at
 * construction. Kind 0 maps to platform-view errors, kinds 1 to 5 to speech recognition errors,
 * and every other kind to webview errors. Only kinds 7 and 10 return a String on success.
 */
class ChannelReplyHandler(
    val kind: Int,
    val channelName: String,
    val callback: (Result<Any?>) -> Unit
) : BasicMessageChannel.Reply<Any?> {
    /**
     * The when expression yields one Result, and that Result is handed to callback after it ends.
     */
    override fun reply(reply: Any?) {
        val result: Result<Any?> = when (kind) {
            // For example, listOf("bad", "msg", "d") becomes a failure
            // WysPlatformViewPluginError("bad", "msg", "d"), and listOf(null) becomes
            // success(Unit).
            0 -> {
                // platform view
                if (reply is List<*>) {
                    // More than one element marks an error envelope. A one-element or empty list
                    // falls to the success branch, because its size is not greater than 1.
                    if (reply.size > 1) {
                        // The casts to String throw ClassCastException if an element has another
                        // type; only details may be null.
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysPlatformViewPluginError(code, message, details))
                    } else {
                        // The element values are ignored here, since this kind reports only Unit.
                        Result.success(Unit)
                    }
                } else {
                    // Any reply that is not a List, including null, becomes a channel error named
                    // after channelName.
                    Result.failure(ChannelErrors.createPlatformViewChannelError(channelName))
                }
            }

            // Kinds 1 to 5 decode replies in exactly the same way. Each wraps errors in
            // WysSpeechRecognitionError and returns Unit on success.
            1 -> {
                // speech recognition
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysSpeechRecognitionError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    // The speech recognition channel error is used for each of kinds 1 to 5.
                    Result.failure(ChannelErrors.createSpeechRecognitionChannelError(channelName))
                }
            }

            2 -> {
                // speech recognition
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysSpeechRecognitionError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createSpeechRecognitionChannelError(channelName))
                }
            }

            3 -> {
                // speech recognition
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysSpeechRecognitionError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createSpeechRecognitionChannelError(channelName))
                }
            }

            4 -> {
                // speech recognition
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysSpeechRecognitionError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createSpeechRecognitionChannelError(channelName))
                }
            }

            5 -> {
                // speech recognition
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysSpeechRecognitionError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createSpeechRecognitionChannelError(channelName))
                }
            }

            // Kinds 6, 8, 9 and the else branch decode alike: webview errors and a Unit success.
            6 -> {
                // webview interop
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }

            // Unlike the Unit kinds, a success carries the String at index 0. For example,
            // listOf("abc") gives success("abc"), while listOf(null) gives the null-error failure
            // below.
            7 -> {
                // webview interop
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else if (reply[0] != null) {
                        // A non-null element that is not a String makes this cast throw.
                        val output = (reply[0] as String)
                        Result.success(output)
                    } else {
                        // a null result for a non-null return value is an error
                        Result.failure(
                            (WysWebViewPluginError(
                                "null-error",
                                "Flutter api returned null value for non-null return value.",
                                ""
                            ))
                        )
                    }
                } else {
                    // As with the other webview kinds, a reply that is not a List is reported as a
                    // channel error.
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }

            // The decoding matches kind 6: element values are ignored on success.
            8 -> {
                // webview interop
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }

            // Same decoding as kind 8.
            9 -> {
                // webview interop
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }

            // Decodes exactly like kind 7: a one-element list yields its String, and a null
            // element yields the null-error failure.
            10 -> {
                // webview interop
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else if (reply[0] != null) {
                        // The String is passed on as the success value with no further checks.
                        val output = (reply[0] as String)
                        Result.success(output)
                    } else {
                        // a null result for a non-null return value is an error
                        Result.failure(
                            (WysWebViewPluginError(
                                "null-error",
                                "Flutter api returned null value for non-null return value.",
                                ""
                            ))
                        )
                    }
                } else {
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }

            else -> {
                // webview interop
                // Any kind outside 0 to 10, including negative ones, is decoded as a webview
                // message that returns Unit.
                if (reply is List<*>) {
                    // Error envelopes here also become WysWebViewPluginError, as in kinds 6 to 10.
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        Result.failure(WysWebViewPluginError(code, message, details))
                    } else {
                        Result.success(Unit)
                    }
                } else {
                    Result.failure(ChannelErrors.createWebViewChannelError(channelName))
                }
            }
        }
        // If any cast above throws, this line is not reached and the callback is not called for
        // this reply.
        callback(result)
    }
}
