/*
 * Holds the fields of one push message, with Gson names matching the message keys;
 * PushMsgInfoHandler fills an instance from XML and then copies a subset of it into a PushMsgInfo.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PushMessageInf : Serializable {

    @SerializedName("MsgID")
    var msgID = ""

    @SerializedName("PushMsgType")
    var pushMsgType = ""

    @SerializedName("PushMsgSubType")
    var pushMsgSubType = ""

    @SerializedName("PushMsgDes")
    var pushMsgDes = ""

    @SerializedName("PushMsgTime")
    var pushMsgTime = ""

    @SerializedName("PushMsgTimeDes")
    var pushMsgTimeDes = ""

    @SerializedName("DevType")
    var devType = ""

    @SerializedName("DevProductType")
    var devProductType = ""

    @SerializedName("DevSN")
    var devSN = ""

    @SerializedName("DevName")
    var devName = ""

    @SerializedName("ChannelID")
    var channelID = ""

    @SerializedName("ChannelName")
    var channelName = ""

    /**
     * Gets one entry for each ChannelID inside RelationVideoChannels; an empty string stands for a
     * ChannelID element that carried no text.
     */
    @SerializedName("RelationVideoChannels")
    var relationVideoChannels = ArrayList<String>()

    @SerializedName("PushTrigger")
    var pushTrigger = ""

    /**
     * Defaults to true; the handler sets it to true only when the element text is exactly "Y".
     */
    @SerializedName("IsOfflineMsg")
    var isOfflineMsg = true


    /**
     * 是否已经阅读该条信息
     */
    @SerializedName("isRead")
    var isRead = false


    @SerializedName("isSend")
    var isSend = true

    // 告警音效
    @SerializedName("Sound")
    var sound = ""

    @SerializedName("TransData")
    var transData = ""

    @SerializedName("DevId")
    var devId = ""


    /**
     * 额外信息存储
     */
    var extraObject: Any? = null

    /**
     * Stays null unless a PushMsgDevTime element is parsed.
     */
    @SerializedName("PushMsgDevTime")
    var pushMsgDevTime: String? = null
}
