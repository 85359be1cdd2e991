/*
 * Answers the authentication plugin's Flutter message-channel calls; the handlerId fixed at
 * construction picks the one branch every message takes. Branches 0 to 2 and 25 to 28 run
 * synchronously: each wraps an SDK value in a list, or turns a thrown error into ChannelErrors'
 * error list, and replies once. Branch 3 replies later, from the visitor-login observer.
 */
package unnamed

import cm.ResultWrapper
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.utils.AppUtils
import io.flutter.plugin.common.BasicMessageChannel
import wys.auth.plugin.WysAuthenticationPlugin

/**
 * The authentication plugin's channels, moved out of the merged handlers so that the plugin
 * compiles without the other plugins they serve: 0 to 2 were ChannelMessageHandler's, 3
 * (loginAsGuest) DeviceMessageHandler's 0, and 25 to 28 WysChannelHandler's. Id 29
 * (loginVerificationForApple) has no branch and sends no reply, as in WysChannelHandler.
 */
class AuthenticationMessageHandler(
    val plugin: WysAuthenticationPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Each registered channel has its own instance, so one handler serves exactly one id.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                // The catch is there so the page still gets a reply (an error list) when wrapping
                // throws.
                val wrapperList = try {
                    ResultWrapper.wrap(false)
                } catch (t: Throwable) {
                    ChannelErrors.describeAuthenticationError(t)
                }
                reply.reply(wrapperList)
            }

            1 -> {
                val wrapperList = try {
                    // Only user type 2 gives true; any other value gives false.
                    val result = FenveNiaSDK.getInstance().LoginUserType() == 2
                    ResultWrapper.wrap(result)
                } catch (t: Throwable) {
                    ChannelErrors.describeAuthenticationError(t)
                }
                reply.reply(wrapperList)
            }

            2 -> {
                val wrapperList = try {
                    // The user type goes back as a Long, like the codes of branch 3.
                    ResultWrapper.wrap(FenveNiaSDK.getInstance().LoginUserType().toLong())
                } catch (t: Throwable) {
                    ChannelErrors.describeAuthenticationError(t)
                }
                reply.reply(wrapperList)
            }

            // loginAsGuest: the same visitor login the token renewal makes; the reply is 200 or the
            // failing code, after which the user is logged out as the renewal does.
            3 -> {
                // The reply is not sent here; the callback replies once the observer reports
                // success or failure.
                val callback = WysAuthenticationPluginInterfaceSetUp511Reply(reply)
                val context = plugin.context
                // The login parameters are sent as a JSON object: the app language, the push app
                // id as customerAppId, appType 2 and the Android id as uuid.
                val param = "{\"lang\": \"${AppUtils.getLanguage()}\", \"customerAppId\": \"${AppUtils.getPushAppId(context)}\", " +
                    "\"appType\": 2, \"uuid\": \"${AppUtils.getAndroidId(context)}\"}"
                FenveNiaSDK.getInstance().visitorLogin(param, object : FenveNiaSDK.FenveNiaVistorLoginObserver {
                    override fun onVistorLoginSuccess() {
                        callback(Result.success(200L))
                    }

                    override fun onVistorLoginFailed(errorCode: Int) {
                        // The failure code goes back as a success result, so Dart reads a code and
                        // not an error; for example, failing code 5 replies 5.
                        FenveNiaSDK.getInstance().UserForceLogout(errorCode)
                        callback(Result.success(errorCode.toLong()))
                    }
                })
            }
            25 -> {
                val wrapped: List<Any?> = try {
                    // The login state is the single element of the reply list.
                    listOf<Any?>(FenveNiaSDK.getInstance().isLogin())
                } catch (exception: Throwable) {
                    ChannelErrors.describeAuthenticationError(exception)
                }
                reply.reply(wrapped)
            }
            26 -> {
                val wrapped: List<Any?> = try {
                    FenveNiaSDK.getInstance().clearLoginInfo()
                    // A list holding only null marks success with no value.
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    ChannelErrors.describeAuthenticationError(exception)
                }
                reply.reply(wrapped)
            }
            27 -> {
                val wrapped: List<Any?> = try {
                    listOf<Any?>(FenveNiaSDK.getInstance().getDCUrl())
                } catch (exception: Throwable) {
                    ChannelErrors.describeAuthenticationError(exception)
                }
                reply.reply(wrapped)
            }
            28 -> {
                val wrapped: List<Any?> = try {
                    listOf<Any?>(FenveNiaSDK.getInstance().getGetUserId())
                } catch (exception: Throwable) {
                    ChannelErrors.describeAuthenticationError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
