/*
 * Holds one push message of the second push format as a Gson-mapped bean. msgType, receiverType,
 * status and type can only be set by Gson or inside the class. title, content and busJson are
 * read-only vals that the no-arg constructor sets to empty strings. transform2SystemMsgInfo passes
 * a subset of the fields to SystemMsgInfo.
 */
package com.zalvolio.module.pushsdk.manager.bean

import com.google.gson.annotations.SerializedName

 class Push2Info {

    /**
     * 无参构造，为只读字段赋默认值
      */
    constructor(){
        title = ""
        content = ""
        busJson = ""
    }

    /**
     * 消息类型
     */
    @SerializedName(value = "msgType")
    var msgType = 0
        /**
         * The private setter applies to this and the next three fields, so outside code can read
         * these values but not assign them.
         */
        private set

    /**
     * 接收类型
     */
    @SerializedName(value = "receiverType")
    var receiverType = 0
        private set

    /**
     * 消息状态
     */
    @SerializedName(value = "status")
    var status = 0
        private set

    @SerializedName(value = "type")
    var type = 0
        private set

    /**
     * 推送数据唯一标识
     */
    @SerializedName(value = "id")
    var id: String = ""

    @SerializedName(value = "sn")
    var sn: String = ""

    @SerializedName(value = "siteId")
    var siteId: String = ""

    @SerializedName(value = "siteName")
    var siteName: String = ""

    @SerializedName(value = "siteOwner")
    var siteOwner: String = ""

    @SerializedName(value = "devName")
    var devName: String = ""

    @SerializedName(value = "eventId")
    var eventId: String = ""

    @SerializedName(value = "eventName")
    var eventName: String = ""

    @SerializedName(value = "eventType")
    var eventType: String = ""

    /**
     * 事件来源类型
     */
    @SerializedName(value = "eventSourceType")
    var eventSourceType = -1

    /**
     * 事件来源id
     */
    @SerializedName(value = "eventSourceId")
    var eventSourceId: String = ""

    @SerializedName(value = "eventSourceName")
    var eventSourceName: String = ""

    /**
     * 通道号
     */
    @SerializedName(value = "chlIndex")
    var chlIndex = -1

    /**
     * 已读状态
     */
    @SerializedName(value = "readStatus")
    var readStatus = -1

    @SerializedName(value = "eventServerTime")
    var eventServerTime = 0L

    /**
     * Nullable even though it defaults to an empty list, because an explicit JSON null replaces
     * the default.
     */
    @SerializedName(value = "images")
    var images: List<PushImage>? = arrayListOf()

    /**
     * 优先级
     */
    @SerializedName(value = "priority")
    var priority = -1

    /**
     * 事件产生设备名称
     */
    @SerializedName(value = "pushDevName")
    var pushDevName: String = ""

    @SerializedName(value = "tmId")
    var tmId: String = ""

    @SerializedName(value = "appId")
    var appId: String = ""

    /**
     * 消息推送类型
     */
    @SerializedName(value = "infoType")
    var infoType: String? = ""

    /**
     *  事件发生的设备时间
     */
    @SerializedName(value = "infoTime")
    var infoTime: String? = ""

    @SerializedName(value = "title")
    val title: String

    @SerializedName(value = "content")
    val content: String

    /**
     * Message json
     */
    @SerializedName(value = "busJson")
    val busJson: String

    @SerializedName(value = "uid")
    var uid = 0L

    /**
     * 是否为透传数据
     */
    @SerializedName(value = "pushDataMessage")
    var pushDataMessage: Boolean = false

    /**
     *  事件时间
     */
    @SerializedName(value = "eventTime")
    var eventTime = 0L

    @SerializedName(value = "endTime")
    var endTime = 0L

    @SerializedName(value = "startTime")
    var startTime = 0L

    @SerializedName(value = "aiImageTitle")
    var aiImageTitle: String? = null

    @SerializedName(value = "extension")
    var extension: String? = null

    @SerializedName(value = "devEventTime")
    var devEventTime: String? = null

    /**
     * The arguments are positional, so their order must match SystemMsgInfo's constructor. Several
     * are Int or String, so swapped arguments would still compile. startTime is the only time
     * field passed.
     */
    fun transform2SystemMsgInfo() = SystemMsgInfo(
            id,
            title,
            content,
            status,
            msgType,
            type,
            startTime,
            receiverType,
            readStatus,
            busJson
    )

}
