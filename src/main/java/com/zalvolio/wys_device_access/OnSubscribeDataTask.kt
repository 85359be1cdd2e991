package com.zalvolio.wys_device_access

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import org.json.JSONObject
import unnamed.DeviceAccessFlutterApi
import unnamed.PluginReplyHandler

/**
 * Relays subscription data to Flutter's onReceiveSubscribeInfo channel, but only for a subType
 * listed in plugin.items and only while messageApi is set. The message is the list [devId, subType
 * as Long, map].
 */
internal fun onSubscribeDataTask(plugin: WysDeviceAccessPlugin,subType:Int,devId:String,result:String) {
    val items = plugin.items
    if(items.contains(subType)) {
        val api = plugin.messageApi
        if (api != null) {
            val lng = subType.toLong()
            // The result string is parsed for every subtype, so a malformed string throws
            // JSONException here.
            val json = JSONObject(result)
            val map = hashMapOf<String,Any>()
            when(subType) {
                // Only subtype 2561 fills the map, from alarmId and switch; opt getters give ""
                // and false when keys are absent, and any other subtype sends an empty map.
                2561 -> {
                    map["alarmId"] = json.optString("alarmId")
                    map["switch"] = json.optBoolean("switch")
                }
                else -> {}
            }
            // The reply is handled with a no-op callback, so delivery results are ignored.
            val callback: (Result<Unit>) -> Unit = {}
            val suffix = api.messageChannelSuffix
            // A suffix "a" makes the name end in "onReceiveSubscribeInfo.a"; an empty suffix adds
            // nothing.
            val channelName = "dev.flutter.pigeon.wys_device_access.WysDeviceAccessFlutterApi.onReceiveSubscribeInfo" +
                if (suffix.length > 0) ".$suffix" else ""
            val codec: MessageCodec<Any?> = DeviceAccessFlutterApi.codec
            BasicMessageChannel<Any?>(api.binaryMessenger, channelName, codec)
                .send(listOf(devId, lng, map), PluginReplyHandler(7, channelName, callback))
        }
    }
}
