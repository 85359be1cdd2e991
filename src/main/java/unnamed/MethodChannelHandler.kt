package unnamed

import android.os.Message
import android.util.Log

import cm.ResultWrapper
import com.example.wys_player.WysPlayerPlugin
import com.example.wys_player.internal.PlayerEventRunnable
import com.sdk.func.installerdevicemanager.net.reqBean.ShareInfo
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.utils.MessageUtilKt

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import com.sdk.common.utils.GsonUtils
import devicemanager.InstallerDeviceManagerHolder

/**
 * The route fixed at construction picks the one operation this instance serves. The player's
 * routes (11-13) reach their player through the plugin.
 */
class MethodChannelHandler(val plugin: FlutterPlugin, val route: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Routes outside 0..16 (17: refreshPush1HistoryMsg) go to onTransformMapData, the push-v1 history. Routes
        // 0-3 (installer device manager) answer [{errorCode, ...}] when their job completes. Routes 4 to 10 (platform tools) are PlatformToolsMessageHandler's 24 to
        // 30. Routes 11-13 are the player's setMiddleLabel, stopRecorderByPlayerIndexes and getPlayerStatus.
        when (route) {
            0 -> onShareChannelList(message as List<Any?>, reply)
            1 -> onCreateSite(message as List<Any?>, reply)
            2 -> onUpdateSite(message as List<Any?>, reply)
            3 -> onGetSiteDetail(message as List<Any?>, reply)
            11 -> onSetMiddleLabel(message as List<Any?>, reply)
            12 -> onStopRecorderByPlayerIndexes(message as List<Any?>, reply)
            13 -> onGetPlayerStatus(message as List<Any?>, reply)
            14 -> onInitPushMessageManager(reply)
            15 -> onCheckCommTypes(message as List<Any?>, reply)
            16 -> onExpandCommTypes(message as List<Any?>, reply)
            else -> onTransformMapData(message as List<Any?>, reply)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onShareChannelList(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        // Malformed arguments throw a ClassCastException or IndexOutOfBoundsException from
        // onMessage before any request is built.
        val sn = message[0] as String
        val chlList = message[1] as List<Map<Any, Any?>>
        Log.d("WysInsDevsMgrPlugin", "shareChannelList :: $sn :: $chlList")
        val shareChnlList = chlList.map {
            val shareInfo = ShareInfo()
            // Safe casts turn missing or mistyped entries into null fields instead of failing the
            // whole list.
            shareInfo.sn = it["sn"] as? String
            shareInfo.chlIndex = it["chlIndex"] as? Int
            shareInfo.auth = it["auth"] as? List<String>
            Log.d("WysInsDevsMgrPlugin", "shareChannelList :: shareInfo :: $shareInfo")
            shareInfo
        }
        InstallerDeviceManagerHolder.deviceManager.shareChannelList(sn, shareChnlList) { code -> answer(reply, code) }
    }

    fun onCreateSite(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val site = message[0] as String
        // StandardMessageCodec decodes a Dart int as Int when it fits in 32 bits and as Long
        // otherwise. Both become Long here, so 5 and 5000000000 read the same way. A null value
        // still throws.
        val parentId = message[1].let { if (it is Int) it.toLong() else it as Long }
        val siteName = message[2] as String
        val city = message[3] as String
        val loc = message[4] as String
        val address = message[5] as String
        val id = message[6] as String
        val serialNo = message[7] as String
        val cameraSiteCreateType = message[8] as String
        Log.d("WysInsDevsMgrPlugin", "createSite :: $site :: $parentId :: $siteName $city $loc $address $id $serialNo $cameraSiteCreateType")
        // Arguments in the order the site job takes them: name, type, country, province, city,
        // location, contact, phone, remark.
        InstallerDeviceManagerHolder.deviceManager.createSite(site, parentId.toInt(), siteName, city, loc, address, id, serialNo, cameraSiteCreateType) { code ->
            answer(reply, code)
        }
    }

    fun onUpdateSite(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val site = message[0] as String
        val sitePath = message[1] as String
        val id = message[2].let { if (it is Int) it.toLong() else it as Long }
        val siteName = message[3] as String
        val city = message[4] as String
        val loc = message[5] as String
        val address = message[6] as String
        val serialNo = message[7] as String
        val tag = message[8] as String
        val siteType = message[9] as String
        Log.d("WysInsDevsMgrPlugin", "updateSite :: $site :: $sitePath :: $siteName $city $loc $address $serialNo $tag $siteType")
        // Arguments in the order the site job takes them: id, name, type, country, province, city,
        // location, contact, phone, remark.
        InstallerDeviceManagerHolder.deviceManager.updateSite(site, sitePath, id.toInt(), siteName, city, loc, address, serialNo, tag, siteType) { code ->
            answer(reply, code)
        }
    }

    fun onGetSiteDetail(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val site = message[0] as String
        Log.d("WysInsDevsMgrPlugin", "getSiteDetail :: $site")
        InstallerDeviceManagerHolder.deviceManager.getSiteDetail(site) { code, info ->
            answer(reply, code, "data" to info?.let { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) })
        }
    }

    /** An installer job's answer: [{errorCode, ...data}]. */
    private fun answer(reply: BasicMessageChannel.Reply<Any?>, code: Int, vararg data: Pair<String, Any?>) =
        reply.reply(ResultWrapper.wrap(linkedMapOf<String, Any?>("errorCode" to code, *data)))

    private fun onSetMiddleLabel(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        // All four arguments are cast before runCatching, so a malformed message throws instead of
        // producing an error reply.
        val playerId = message[0].let { if (it is Int) it.toLong() else it as Long }
        val playerIndex = message[1].let { if (it is Int) it.toLong() else it as Long }
        val text = message[2] as String
        val show = message[3] as Boolean
        val data1 = runCatching {
            // As setLeftBottomLabel: a layout message to the tile's state view, the text or none
            // (hidden) in obj.
            val viewManager = viewManagerOf(playerId)
            viewManager?.activeLayout?.onInterceptEventMessage(Message.obtain().apply {
                what = 1048577
                arg1 = 1052729
                arg2 = viewManager.getPlayerViewId(playerIndex.toInt())
                obj = if (show) text else null
            })
            ResultWrapper.wrap(null)
        }.getOrElse { ChannelErrors.describePlayerError(it) }
        reply.reply(data1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onStopRecorderByPlayerIndexes(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val playerId = message[0].let { if (it is Int) it.toLong() else it as Long }
        // This cast checks only that the value is a List. Elements are not converted, so values
        // that fit in 32 bits stay Int at runtime; each is read as a Number.
        val playerIndexes = message[1] as List<Long>
        val data = runCatching {
            // Each tile named gets the stop-record message that the player's own stopRecorder
            // sends to the selected tile.
            val viewManager = viewManagerOf(playerId)
            for (playerIndex in playerIndexes as List<Number>) {
                viewManager?.activeLayout?.onInterceptEventMessage(Message.obtain().apply {
                    what = 1048577
                    arg1 = 1052676
                    arg2 = viewManager.getPlayerViewId(playerIndex.toInt())
                })
            }
            ResultWrapper.wrap(null)
        }.getOrElse { ChannelErrors.describePlayerError(it) }
        reply.reply(data)
    }

    private fun onGetPlayerStatus(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val playerId = message[0].let { if (it is Int) it.toLong() else it as Long }
        val playerIndex = message[1].let { if (it is Int) it.toLong() else it as Long }
        val data = runCatching {
            // The tile's player status in onPlayStatusChanged's codes; -1 for no such player or tile.
            val tile = viewManagerOf(playerId)?.activeLayout?.getVideoViews()?.getOrNull(playerIndex.toInt())
            ResultWrapper.wrap(tile?.getPlayerStatus2()?.let { PlayerEventRunnable.statusValue(it).toLong() } ?: -1L)
        }.getOrElse { ChannelErrors.describePlayerError(it) }
        reply.reply(data)
    }

    /** The tiles (view manager) of the player or cloud player with that id, or null. */
    private fun viewManagerOf(playerId: Long) =
        (plugin as WysPlayerPlugin).withPlayer(playerId, { it.controller.viewManager }, { it.playerCtrl.viewManager })

    private fun onInitPushMessageManager(reply: BasicMessageChannel.Reply<Any?>) {
        val data = runCatching {
            ResultWrapper.wrap(null)
        }.getOrElse { ChannelErrors.describePushManagerError(it) }
        reply.reply(data)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onCheckCommTypes(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val checkList = message[0] as List<String>
        val data = runCatching {
            // Errors are wrapped with the comm-type error wrapper, as in the route below.
            ResultWrapper.wrap(MessageUtilKt.toCommTypes(checkList))
        }.getOrElse { ChannelErrors.describePushManagerError(it) }
        reply.reply(data)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onExpandCommTypes(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        val checkList = message[0] as List<String>
        val data = runCatching {
            ResultWrapper.wrap(MessageUtilKt.expandCommTypes(checkList))
        }.getOrElse { ChannelErrors.describePushManagerError(it) }
        reply.reply(data)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onTransformMapData(message: List<Any?>, reply: BasicMessageChannel.Reply<Any?>) {
        // The map cast is unchecked; the void method's answer ([null]) comes once the history is stored.
        PushMsgManager.handleMessageData(message[0] as Map<Any, Any?>) { reply.reply(ResultWrapper.wrap(null)) }
    }
}
