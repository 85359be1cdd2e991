/*
 * Bridges Flutter message-channel calls to native work: ending a call, AES encryption and
 * decryption through two native crypto singletons, MD5 hashing, event tracking and posting a task
 * to the main thread. Each branch reads its arguments by position from a List, runs the work
 * inside a try, and replies with ResultWrapper.wrap on success or with a ChannelErrors description
 * of the Throwable on failure. Instances keep no state of their own beyond handlerId, so the same
 * instance can serve repeated messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import cm.ResultWrapper
import com.beldevo.opensslsdk.OpensslSDK
import com.beldevo.ubdfiledecrypt.UBDFileDecrypt
import com.zalvolio.wys_call_kit.WysCallKitPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import callbacks.ResultCallback
import app.eventtrack.EventTracker

/**
 * The plugin argument is only a constructor parameter, not a property, so an instance keeps
 * nothing from it once constructed.
 */
class ChannelMessageHandler(
    plugin: FlutterPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Dispatch uses only the handlerId fixed at construction, so each instance serves one channel
     * method; 0 to 2 (authentication) are AuthenticationMessageHandler's, 5 and 6 (cloud networking)
     * FenveNiaRequestHandler's, 14 to 29 (installer device manager) InstallerChannelMessageHandler's;
     * 7 to 11 serve WysCryptoPlugin, 12 WysEventTrackerPlugin; 13 (R8 task kind 6, whose body no file
     * holds) has no channel. Every branch that replies
     * sends exactly one ResultWrapper. The casts on message run before each try, so a message of the
     * wrong shape throws out of onMessage and no reply is sent.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            3 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                // The handler is cast to ResultCallback inside the try, so an unset or differently
                // typed onEndCallHandler fails the cast and the reply carries describeCallKitError
                // output instead of success.
                val wrapperList = try {
                    (WysCallKitPlugin.onEndCallHandler as ResultCallback).invoke(callId)
                    // The success reply carries no value and only signals that the handler
                    // returned.
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeCallKitError(t)
                }
                reply.reply(wrapperList)
            }

            4 -> {
                val call = message as List<Any?>
                val callId = call[0] as String
                val isSpeakerEnabled = call[1] as Boolean
                // Both arguments are cast before this point, so a second element that is not a
                // Boolean throws with no reply sent; the try body itself only builds the empty
                // success.
                val wrapperList = try {
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeCallKitError(t)
                }
                reply.reply(wrapperList)
            }

            7 -> {
                val call = message as List<Any?>
                val text = call[0] as String
                val key = call[1] as String
                val wrapperList = try {
                    // The length passed is the UTF-8 byte count, not the character count; for
                    // example, "é" is one character but two bytes, so 2 is passed.
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    val result = OpensslSDK.instance.AESEncryptToBase64(
                        bytes,
                        bytes.size,
                        key
                    )
                    // The native result is a byte array decoded as UTF-8; a null result makes !!
                    // throw, and the catch turns that into a describeThrowable reply.
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            8 -> {
                val call = message as List<Any?>
                val text = call[0] as String
                val key = call[1] as String
                val wrapperList = try {
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    // Uses the same text-bytes, byte-count and key call shape as case 7, with the
                    // same null and decoding handling of the result.
                    val result = OpensslSDK.instance.AESDecryptBase64Str(
                        bytes,
                        bytes.size,
                        key
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            9 -> {
                val call = message as List<Any?>
                val text = call[0] as String
                val key = call[1] as String
                val wrapperList = try {
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    // Cases 9 and 10 repeat that shape but call the UBDFileDecrypt singleton's
                    // CloudAESEncrypt and CloudAESDecrypt.
                    val result = UBDFileDecrypt.instance.CloudAESEncrypt(
                        bytes,
                        bytes.size,
                        key
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            10 -> {
                val call = message as List<Any?>
                val text = call[0] as String
                val key = call[1] as String
                val wrapperList = try {
                    val bytes = text.toByteArray(Charsets.UTF_8)
                    val result = UBDFileDecrypt.instance.CloudAESDecrypt(
                        bytes,
                        bytes.size,
                        key
                    )
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            11 -> {
                val call = message as List<Any?>
                val text = call[0] as String
                val wrapperList = try {
                    // Unlike the AES branches, the String itself goes in together with
                    // text.length, a UTF-16 character count, so "héllo" passes 5.
                    val result = OpensslSDK.instance.Md5Encrypt(text, text.length)
                    ResultWrapper.wrap(String(result!!, Charsets.UTF_8))
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            12 -> {
                val call = message as List<Any?>
                val eventName = call[0] as String
                // A null map is allowed. It leaves the iterator null, so the event is still tracked
                // with empty params.
                val params = call[1] as Map<Any?, Any?>?
                val wrapperList = try {
                    // The map is built fresh for each message, so no parameters carry over between
                    // tracked events.
                    val eventParams = HashMap<String, Any>()
                    val mapIterator = params?.entries?.iterator()

                    if (mapIterator != null) {
                        while (mapIterator.hasNext()) {
                            val entry = mapIterator.next()
                            val key = entry.key
                            val value = entry.value
                            // Entries with a non-String key or a null value are dropped. For
                            // example, {"a": 1, 2: "x", "b": null} is tracked as {"a": 1}.
                            if ((key is String) && (value != null)) {
                                eventParams[key] = value
                            }
                        }
                    }

                    // Tracking runs inside the try, so an exception from the tracker becomes an
                    // error reply rather than escaping onMessage.
                    EventTracker.instance.track(eventName, eventParams)
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

            13 -> {
                val wrapperList = try {
                    // post only queues AppTask(6) on the main looper and returns at once, so the
                    // success reply means the task was queued, not that it has run.
                    Handler(Looper.getMainLooper()).post(com.idlefish.flutterboost.containers.AppTask(6))
                    ResultWrapper.wrap(null)
                } catch (t: Throwable) {
                    ChannelErrors.describeThrowable(t)
                }
                reply.reply(wrapperList)
            }

        }
    }
}
