package com.sdk.devicemanager.bean

import com.google.gson.annotations.SerializedName
import com.sdk.devicemanager.net.rpyBean.ChannelCapability

/**
 * 通道信息
 * @param deviceId String 设备id
 * @param chlIndex Int 通道号
 * @param chlName String 通道名
 * @param model String 型号
 * @param onlineStatus Int 在线状态
 * @param status OnlineStatus 在线状态
 * @param abilityList List<DeviceAbility>?  能力状态
 * @param subResolution List<ChannelCapability.ResBean>? 子定义
 * @param mainResolution List<ChannelCapability.ResBean>? 主定义
 * @param defenseState Int -1未占位 0撤防 1布防
 * @param shareId String
 * @param ownerId String
 * @param recipientId String
 * @param shareAuths List<String>?
 */
data class ChannelInfo(var deviceId: String = "",
                       var chlIndex: Int = 0,
                       var chlName: String = "",
                       var model:String = "",
                       var onlineStatus:Int = 1,
                       var status: OnlineStatus = OnlineStatus.ONLINE,
                       var abilityList: List<DeviceAbility>? = null,
                       var mainResolution: List<ChannelCapability.ResBean>? = null,
                       var subResolution: List<ChannelCapability.ResBean>? = null,
                       var defenseState:Int = -1,



        //分享信息
                       @SerializedName("id")
                       var shareId:String="",
                       @SerializedName("ownerId")
                       var ownerId:String="",
                       @SerializedName("recipientId")
                       var recipientId:String="",
                       @SerializedName("shareAuths")
                       var shareAuths:List<String>? =null
) {

    /**
     * Copies only the device-reported state from oc onto this record. deviceId, chlIndex, chlName
     * and the share fields (shareId, ownerId, recipientId, shareAuths) keep this record's values.
     * Call it on the newer record with the old one as oc.
     */
    fun copyWithOldRecord(oc: ChannelInfo) {
        this.model = oc.model
        this.onlineStatus = oc.onlineStatus
        this.status = oc.status

        // These lists are assigned by reference, so both records share the same list instances
        // afterwards.
        this.abilityList = oc.abilityList
        this.subResolution = oc.subResolution
        this.mainResolution = oc.mainResolution
        this.defenseState = oc.defenseState
    }

}
