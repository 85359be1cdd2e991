/*
 * Serializable bean for one push message. The SerializedName annotations let Gson map JSON keys
 * such as DevSN or PushMsgDes onto Kotlin fields with different names (sn, content).
 */
package com.zalvolio.sdk.pushv1sdk

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PushMsgInfo : Serializable {
    @SerializedName("MsgID")
    var msgId = ""

    @SerializedName("DevId")
    var devId = ""

    @SerializedName("DevName")
    var devName = ""

    @SerializedName("DevSN")
    var sn = ""

    @SerializedName("ChannelID")
    var channelID = ""

    @SerializedName("ChannelName")
    var channelName = ""

    @SerializedName("PushMsgSubType")
    var msgType = ""

    @SerializedName("PushMsgTime")
    var time = ""

    /**
     * This is the only nullable field; every other field defaults to an empty string.
     */
    @SerializedName("PushMsgDevTime")
    var devTime: String? = null

    @SerializedName("TransData")
    var transData = ""

    @SerializedName("PushMsgDes")
    var content = ""
}
