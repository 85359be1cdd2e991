/*
 * Declares the message, push-setting and alarm-blocking calls that Dart makes into the push
 * plugin. Every method except gotoSystemCriticalSettingPage takes a ResultCallback as its last
 * parameter, rather than the Result lambdas the other plugin interfaces use, and an implementation
 * answers Dart by calling it.
 */
package unnamed

import callbacks.ResultCallback

/**
 * The host API that Dart calls on the WysPushManagerPluginInterface channels; the plugin implements it.
 */
interface WysPushManagerPluginInterface {
    /**
     * lastMsgId, eventTypes and channelList may be null, while the paging values, the time bounds
     * and pushSync are always given.
     */
    fun fetchAllMessages(lastMsgId: String?, msgType: Long, eventTypes: List<String>?, channelList: MutableList<Map<String, Any?>>?, beginTime: Long, endTime: Long, pageNum: Long, pushSync: Boolean, pageSize: Long, result: ResultCallback)
    fun fetchInstallerMessages(queryParam: Map<String?, Any?>, result: ResultCallback)
    fun fetchMessages(msgType: Long, pageNum: Long, pageSize: Long, queryParam: Map<String?, Any?>, result: ResultCallback)
    fun requstMessages(msgType: Long, sn: String?, queryParam: Map<String?, Any?>?, result: ResultCallback)
    fun queryMessageDetail(msgId: String, eventId: String, result: ResultCallback)
    fun getUnreadCount(msgType: Long, result: ResultCallback)
    fun allMessagesRead(result: ResultCallback)
    fun allSelectedMessagesRead(msgType: Long, msgIds: MutableList<String>?, result: ResultCallback)
    /**
     * Unlike allSelectedMessagesRead, the ids inside this list may themselves be null.
     */
    fun allSelectedMessagesDeleted(msgType: Long, msgIds: MutableList<String?>?, result: ResultCallback)
    fun gotoSystemCriticalSettingPage()
    /**
     * The V1 and V2 setters take the same device id, serial and flag, and both getters take a list
     * of device maps.
     */
    fun setDevicePushV1Config(devID: String, devSN: String, enable: Boolean, result: ResultCallback)
    fun getDevicePushV1Config(devList: MutableList<Map<String, Any?>>, result: ResultCallback)
    fun setPushDevConfigV2(devID: String, devSN: String, enable: Boolean, result: ResultCallback)
    fun getPushDevConfigV2(devConfigList: MutableList<Map<String, Any?>>, result: ResultCallback)
    fun setPushConfig(mapData: Map<String, Any?>, result: ResultCallback)
    fun getPushConfig(result: ResultCallback)
    fun isShareDevOwnerOpenPush(devId: String, devSN: String, result: ResultCallback)
    fun blockDeviceAlarmEvent(chlIndex: Long, devSN: String?, eventType: String?, result: ResultCallback)
    fun unblockDeviceAlarmEvents(blockAlarmEventList: MutableList<Map<String, Any?>>, result: ResultCallback)
    fun queryBlockAlarmEvents(devSN: String?, result: ResultCallback)
    fun queryAllAlarmEventTypes(result: ResultCallback)
}
