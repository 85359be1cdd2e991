/*
 * Decodes messages from a Flutter BasicMessageChannel for push-notification features and forwards
 * them to WysPushManagerPlugin, with each handler instance serving the one operation picked by
 * handlerId. Most branches unpack a positional argument list, convert integers that may arrive as
 * Int to Long, and call a plugin method with a ReplyCallback that uses describePushManagerError
 * for failures. Some branches answer without the plugin's request methods: notification state, the
 * critical volume kept in preferences under critical_volume, system settings screens, and a Glide
 * image load whose outcome is handed to PictureDownloadListener. Branches 26, 27 and the default
 * build the reply list themselves and send it with reply.reply.
 */
package unnamed

import android.content.Intent
import android.widget.ImageView
import cm.ResultWrapper
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sdk.common.utils.SpUtils
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import com.zalvolio.wys_push_manager.PictureDownloadListener
import com.zalvolio.wys_push_manager.WysPushManagerPlugin
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Ref

/**
 * 推送管理插件消息处理器
 * handlerId 用于区分不同的处理方法
 */
class PushManagerMessageHandler(
    val pushManager: WysPushManagerPlugin,
    val handlerId: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Each branch expects message to be a List whose positions match the plugin call's parameters,
     * and each sends its answer through reply, directly or through a callback. Generic casts such
     * as List<String> only check the outer type, so a wrong element type fails later, where the
     * element is used.
     */
    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>
    ) {
        // handlerId fixes which channel method this handler serves. Every id outside 0–27, 29 and
        // 30 falls into the last branch, which sets the critical volume.
        when (handlerId) {
            // Fetches a message page. Positions 0, 2 and 3 may be null. Positions 1 and 4 to 8
            // must be present, or the cast throws. endTime comes last in the list even though it
            // pairs with startTime at position 1.
            0 -> {
                val args = message as List<Any?>
                val requestId = args[0] as String?
                val startTime = args[1].let { if (it is Int) it.toLong() else it as Long }
                val eventTypes = args[2] as List<String>?
                val messageId = args[3] as MutableList<Map<String, Any?>>?
                val messageKind = args[4].let { if (it is Int) it.toLong() else it as Long }
                val pageSize = args[5].let { if (it is Int) it.toLong() else it as Long }
                val pageNum = args[6].let { if (it is Int) it.toLong() else it as Long }
                val isDelete = args[7] as Boolean
                val endTime = args[8].let { if (it is Int) it.toLong() else it as Long }
                // The error mapper is passed as a function reference. ReplyCallback applies it to
                // a failed Result before replying.
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.fetchAllMessages(requestId, startTime, eventTypes, messageId, messageKind, pageSize, pageNum, isDelete, endTime, channelResult)
            }
            // Device push setting for the V1 config. Here none of the three arguments may be null.
            1 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val appKey = args[1] as String
                val isEnable = args[2] as Boolean
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.setDevicePushV1Config(deviceId, appKey, isEnable, channelResult)
            }
            // The keys of appInfo are typed as nullable, as the plugin method expects.
            2 -> {
                val args = message as List<Any?>
                val appInfo = args[0] as Map<String?, Any?>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.fetchInstallerMessages(appInfo, channelResult)
            }
            // Reads V1 config for a list of device entries. The list is passed as received, with
            // no copy made.
            3 -> {
                val args = message as List<Any?>
                val param = args[0] as MutableList<Map<String, Any?>>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.getDevicePushV1Config(param, channelResult)
            }
            // Same argument layout as branch 1, but it goes to the V2 config call.
            4 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val appKey = args[1] as String
                val isEnable = args[2] as Boolean
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.setPushDevConfigV2(deviceId, appKey, isEnable, channelResult)
            }
            // Reads V2 config for the given entries, mirroring branch 3.
            5 -> {
                val args = message as List<Any?>
                val uuids = args[0] as MutableList<Map<String, Any?>>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.getPushDevConfigV2(uuids, channelResult)
            }
            // This branch takes no arguments, so message is not read at all.
            6 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.getPushConfig(channelResult)
            }
            // The whole config map is forwarded in one call.
            7 -> {
                val args = message as List<Any?>
                val param = args[0] as Map<String, Any?>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.setPushConfig(param, channelResult)
            }
            // Asks whether push is open for a shared device's owner, using deviceId and ownerId in
            // that order.
            8 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val ownerId = args[1] as String
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.isShareDevOwnerOpenPush(deviceId, ownerId, channelResult)
            }
            // Deletes many messages at once. The id list may contain null entries, as the plugin
            // signature allows.
            9 -> {
                val args = message as List<Any?>
                val operatorId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val messageIds = args[1] as MutableList<String?>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.allSelectedMessagesDeleted(operatorId, messageIds, channelResult)
            }
            // The message sends operatorId third, but the plugin call takes it first, so the
            // arguments are reordered here.
            10 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val appKey = args[1] as String
                val operatorId = args[2].let { if (it is Int) it.toLong() else it as Long }
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.blockDeviceAlarmEvent(operatorId, deviceId, appKey, channelResult)
            }
            11 -> {
                val args = message as List<Any?>
                val param = args[0] as MutableList<Map<String, Any?>>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.unblockDeviceAlarmEvents(param, channelResult)
            }
            // Three numeric ids, each run through Int/Long conversion, followed by a parameter
            // map.
            12 -> {
                val args = message as List<Any?>
                val receiverId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val operatorId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val messageId = args[2].let { if (it is Int) it.toLong() else it as Long }
                val param = args[3] as Map<String?, Any?>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.fetchMessages(receiverId, operatorId, messageId, param, channelResult)
            }
            13 -> {
                val args = message as List<Any?>
                val deviceId = args[0] as String
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.queryBlockAlarmEvents(deviceId, channelResult)
            }
            14 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.queryAllAlarmEventTypes(channelResult)
            }
            // headers may be null. url must be a non-null String.
            15 -> {
                val args = message as List<Any?>
                val operatorId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val url = args[1] as String
                val headers = args[2] as Map<String?, Any?>?
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                // requstMessages is the plugin's own spelling and must match the plugin's method
                // name.
                pushManager.requstMessages(operatorId, url, headers, channelResult)
            }
            16 -> {
                val args = message as List<Any?>
                val messageId = args[0] as String
                val operatorNo = args[1] as String
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.queryMessageDetail(messageId, operatorNo, channelResult)
            }
            // Deletes a single message by wrapping its one id in a list and reusing the
            // bulk-delete call from branch 9. For example, an id "a" becomes the list ["a"].
            17 -> {
                val args = message as List<Any?>
                val userId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val messageIds = arrayOf<String>(args[1] as String)
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.allSelectedMessagesDeleted(userId, messageIds.toMutableList<String?>(), channelResult)
            }
            // Unread count for one account id.
            18 -> {
                val args = message as List<Any?>
                val accountId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.getUnreadCount(accountId, channelResult)
            }
            19 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.allMessagesRead(channelResult)
            }
            // Marks the listed messages as read for operatorId. Unlike branch 9, the list elements
            // are typed as non-null.
            20 -> {
                val args = message as List<Any?>
                val operatorId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val messageIds = args[1] as MutableList<String>
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.allSelectedMessagesRead(operatorId, messageIds, channelResult)
            }
            // Single-message version of branch 20: the one id is wrapped into a one-element list.
            21 -> {
                val args = message as List<Any?>
                val recipientId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val messageIds = arrayOf<String>(args[1] as String)
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                pushManager.allSelectedMessagesRead(recipientId, messageIds.toMutableList(), channelResult)
            }
            // Replies at once with whether the app may post notifications, without a plugin
            // request.
            22 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                val context = pushManager.context
                channelResult.invoke(Result.success(NotificationManagerCompat.from(context).areNotificationsEnabled()))
            }
            // Replies with the critical-channel state reported by PushMsgCallbacks.callbacks for
            // the plugin's context.
            23 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                val context = pushManager.context
                channelResult.invoke(Result.success(PushMsgCallbacks.callbacks.isCriticalChannelEnabled(context)))
            }
            // Reads the critical volume saved by the default branch, or 1.0 if it was never saved.
            // The stored Float is widened to Double, so a saved 0.3 comes back as
            // 0.30000001192092896.
            24 -> {
                val channelResult = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                val context = pushManager.context
                val volume = SpUtils.getInstance(context, "").preferences.getFloat("critical_volume", 1.0f).toDouble()
                channelResult.invoke(Result.success(volume))
            }
            // Loads an image through Glide and lets PictureDownloadListener receive the outcome
            // along with the message fields. The reply goes through a ReplyResultCallback handed
            // to that listener, not through this method.
            25 -> {
                val args = message as List<Any?>
                val msgId = args[0] as String
                val title = args[1] as String
                val content = args[2] as String
                val typeOfPush = args[3].let { if (it is Int) it.toLong() else it as Long }
                val cmd = args[4] as String
                val pushId = args[5] as String
                val origin = args[6].let { if (it is Int) it.toLong() else it as Long }
                val channelResult = ReplyResultCallback(reply, ChannelErrors::describePushManagerError)
                val context = pushManager.context
                // Caches on disk with all strategies, fits the image to the centre, and requests
                // its original size.
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().override(Target.SIZE_ORIGINAL)
                // This flag object is handed to the listener so that both share one mutable
                // Boolean.
                val creatNull = Ref.BooleanRef()
                // The ImageView exists only as the target of the load and is never added to a
                // layout.
                val imageView = ImageView(context)
                context?.let {
                    // The first list element is what Glide loads as the image source.
                    Glide.with(it).asBitmap()
                        .load(msgId)
                        .apply(options)
                        .listener(PictureDownloadListener(creatNull, channelResult, title, content, typeOfPush, cmd, pushId, origin))
                        .into(imageView)
                }
            }
            // Opens the system notification settings screen for this app package.
            26 -> {
                var wrapped: List<Any?>
                try {
                    val context = pushManager.context
                    // This action and extra are the standard settings action for app notification
                    // settings and the extra that names the package.
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context?.getPackageName())
                    intent.addFlags(0x10000000)
                    // If context is null, no activity starts, yet the reply still reports success.
                    context?.startActivity(intent)
                    // Success is wrapped with no payload. Any throwable is turned into an error
                    // list, so a reply is always sent.
                    wrapped = ResultWrapper.wrap(null)
                } catch (exception: Throwable) {
                    wrapped = ChannelErrors.describePushManagerError(exception)
                }
                reply.reply(wrapped)
            }
            // The plugin opens the critical-alert settings page. Any throwable becomes an error
            // reply, not a crash.
            27 -> {
                var wrapped: List<Any?>
                try {
                    pushManager.gotoSystemCriticalSettingPage()
                    wrapped = ResultWrapper.wrap(null)
                } catch (exception: Throwable) {
                    wrapped = ChannelErrors.describePushManagerError(exception)
                }
                reply.reply(wrapped)
            }
            // getDeviceEventPushEnable / setDeviceEventPushEnable (moved out of the merged
            // WysChannelHandler 22 and 23).
            29 -> {
                // Replies without calling the plugin, with a map whose enable entry is true and
                // whose errorCode entry is 200.
                val callback = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                val retMap = HashMap<String, Any>()
                retMap["enable"] = true
                retMap["errorCode"] = 200
                callback.invoke(Result.success(retMap))
            }
            30 -> {
                // The first element must be a Boolean, or this cast throws before any reply is
                // sent.
                val onArg = (message as List<Any?>)[0] as Boolean
                val callback = ReplyCallback(reply, ChannelErrors::describePushManagerError)
                // Replies with 200 as a Long.
                callback.invoke(Result.success(200.toLong()))
            }
            else -> {
                val args = message as List<Any?>
                // The volume must arrive as a Double. It is read before the try, so only the
                // preferences write is covered by the error reply.
                val volume = args[0] as Double
                var wrapped: List<Any?>
                try {
                    val context = pushManager.context
                    // The volume is stored as a Float under the same key that branch 24 reads.
                    // apply() writes it asynchronously.
                    SpUtils.getInstance(context, "").preferences.edit().putFloat("critical_volume", volume.toFloat()).apply()
                    wrapped = ResultWrapper.wrap(null)
                } catch (exception: Throwable) {
                    wrapped = ChannelErrors.describePushManagerError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
