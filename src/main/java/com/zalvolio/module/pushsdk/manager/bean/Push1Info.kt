/*
 * Holds one push message of the first push format as a mutable bean whose Gson-named fields also
 * describe its JSON form. transFromPushMsgInfo builds it from an SDK PushMsgInfo by copying
 * fields, deriving devMD5SN from the serial and channelIndex from the channel ID through
 * transChlId2ChlIndex. Fields that the copy does not touch, such as pdId, devType, pushMsgType,
 * isRead or uid, keep their defaults until a caller sets them.
 */
package com.zalvolio.module.pushsdk.manager.bean

import app.imageio.Md5Utils
import com.google.gson.annotations.SerializedName
import com.zalvolio.sdk.pushv1sdk.PushMsgInfo
import logging2.AppLogger

class Push1Info {
    companion object {
        /**
         * 通过通道ID解析得到通道号
         *
         *
         * @param channelId 通道ID字符串
         * @return 成功返回解析到的通道号，长度不符返回-1，解析异常返回1001
         */
        @JvmStatic
        fun transChlId2ChlIndex(channelId: String): Int {
            // Strips the separators, then reads the first 8 of the remaining 32 hex digits as the
            // index, so "{0000000A-0000-...}" gives 10. Any other length gives -1, and a non-hex
            // prefix throws, is logged and gives 1001.
            return try {
                val originalChlId = channelId.replace("-", "").replace("[", "").replace("]", "")
                    .replace("{", "").replace("}", "")
                var chlIndexStr = ""
                var chlIndex = 0
                if (originalChlId.length == 32) {
                    chlIndexStr = originalChlId.substring(0, 8)
                    // Parsed as Long so prefixes beyond Int range don't throw; toInt then keeps
                    // only the low 32 bits, e.g. FFFFFFFF becomes -1.
                    chlIndex = chlIndexStr.toLong(16).toInt()
                } else {
                    chlIndex = -1
                }
                chlIndex
            } catch (e: Throwable) {
                AppLogger.logInfo("transChlId2ChlIndex", "transChlId2ChlIndex error: $channelId")
                AppLogger.logException(e)
                1001
            }
        }

        /**
         * The SDK msgType goes into pushMsgSubType and content into pushMsgDes, while pushMsgType
         * is left empty.
         */
        @JvmStatic
        fun transFromPushMsgInfo(pushMsgInfo: PushMsgInfo): Push1Info  =  Push1Info().apply {
            this.msgId = pushMsgInfo.msgId
            this.devId = pushMsgInfo.devId
            this.devName = pushMsgInfo.devName
            this.devSN = pushMsgInfo.sn
            // An empty serial stays empty, a 32-character serial is kept as though it were already
            // an MD5 digest, and any other length is hashed with Md5Utils.
            this.devMD5SN = devSN?.let {
                if (it.isEmpty()){
                    ""
                }else if(it.length != 32){
                    Md5Utils.md5(it)
                }else{
                    it
                }
            }?:""
            this.channelID = pushMsgInfo.channelID
            this.channelName = pushMsgInfo.channelName
            this.pushMsgSubType = pushMsgInfo.msgType
            this.pushMsgDevTime = pushMsgInfo.devTime?:""
            this.pushMsgTime =  pushMsgInfo.time
            this.transData =  pushMsgInfo.transData
            this.pushMsgDes = pushMsgInfo.content
            // channelIndex is still -1 on the new instance, so the index is always derived here.
            // The 1001 error code, and any index above 1000, becomes 0, while -1 from a wrong
            // length is kept.
            if (channelIndex == -1){
                channelIndex = transChlId2ChlIndex(channelID)
                channelIndex = if(channelIndex > 1000){
                    0
                }else{
                    channelIndex
                }
            }
        }



    }
    /**
     * 推送消息唯一标识
     */
    var pdId = ""

    /**
     * 消息唯一标识
     */
    @SerializedName("MsgID")
    var msgId = ""

    /**
     * 设备ID
     */
    @SerializedName("DevId")
    var devId = ""

    /**
     * 设备名称
     */
    @SerializedName("DevName")
    var devName = ""

    /**
     * 设备SN
     */
    @SerializedName("DevSN")
    var devSN = ""

    /**
     * 设备SN的MD5值
     */
    var devMD5SN = ""

    /**
     * 设备类型
     */
    @SerializedName("DevType")
    var devType = ""

    /**
     * 设备产品类型
     */
    @SerializedName("DevProductType")
    var devProductType = ""

    /**
     * 通道ID
     */
    @SerializedName("ChannelID")
    var channelID = ""

    /**
     * 通道号
     */
    var channelIndex = -1

    /**
     * 通道名称
     */
    @SerializedName("ChannelName")
    var channelName = ""

    /**
     * 消息类型
     */
    @SerializedName("PushMsgType")
    var pushMsgType = ""

    /**
     * 消息子类型
     */
    @SerializedName("PushMsgSubType")
    var pushMsgSubType = ""

    /**
     * 消息内容
     */
    @SerializedName("PushMsgDes")
    var pushMsgDes = ""

    /**
     * 消息发送设备时间
     */
    @SerializedName("PushMsgDevTime")
    var pushMsgDevTime = ""

    /**
     * 消息时间
     */
    @SerializedName("PushMsgTime")
    var pushMsgTime = ""

    /**
     * 消息时间描述
     */
    @SerializedName("PushMsgTimeDes")
    var pushMsgTimeDes = ""

    /**
     * 是否离线接收的消息
     */
    @SerializedName("IsOfflineMsg")
    var isOfflineMsg = false

    /**
     * 消息是否已读
     */
    @SerializedName("isRead")
    var isRead = false

    /**
     * 是否删除
     */
    var isDeletedMsg = false

    /**
     * 关联的视频通道集合
     */
    @SerializedName("RelationVideoChannels")
    var relationVideoChannels: ArrayList<String> = arrayListOf()

    /**
     * 透传数据
     */
    @SerializedName("TransData")
    var transData = ""

    /**
     * 消息所属用户
     */
    var uid = 0L

}
