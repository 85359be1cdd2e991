/*
 * Holds the parameters for adding a device channel: address, credentials, vendor and protocol,
 * network interface, sub-address, ports and several on/off switches. The fields start with fixed
 * defaults. fromJson fills them from a key/value map.
 */
package com.sdk.deviceaccess.bean

import org.json.JSONObject

class AddChannelEntity {
    var ip: String = ""
    var name: String? = null
    var userName: String? = null
    var password: String? = null

    var manufacturer: String? = null  //厂商名称
    var protocolType: String? = null //协议类型
    var accessType: String? = null //接入类型

    var productModel: String? = null //产品型号
    var localEthName: String? = null //网卡名称，默认eth0
    var mac: String? = null
    var subIp: String? = null //子ip地址
    var subIpNetMask: String? = null //子ip网络掩码
    var port: Int? = 9008
    var httpPort: Int? = 80
    var index: Int? = 0
    var channelId: Int? = 0
    var snapSwitch: Boolean? = true
    var buzzerSwitch: Boolean? = false
    var popVideoSwitch: Boolean? = false
    var frontEndOffline_popMsgSwitch: Boolean? = false
    var allowAssignIP: Boolean? = true //是否允许修改该设备ip, true：允许  false：不允许
    var httpType: String? = null

    init {
        snapSwitch = true
        buzzerSwitch = false
        popVideoSwitch = false
        frontEndOffline_popMsgSwitch = false
        allowAssignIP = true
    }


    /**
     * Copies every field from the given map, overwriting any earlier values, and returns this same
     * instance so it can be chained, as in AddChannelEntity().fromJson(map).
     */
    fun fromJson(json: Map<Any, Any>): AddChannelEntity {
        val jsonObj = JSONObject(json)
        // Missing string keys come back as empty strings rather than null, so these nullable
        // string fields are non-null after this call. manufacturer, protocolType, accessType and
        // localEthName fall back to fixed defaults instead.
        ip = jsonObj.optString("ip")
        name = jsonObj.optString("name")
        userName = jsonObj.optString("userName")
        password = jsonObj.optString("password")
        manufacturer = jsonObj.optString("manufacturer", "TVT")
        protocolType = jsonObj.optString("protocolType", "TVT_IPCAMERA")
        accessType = jsonObj.optString("accessType", "NORMAL")
        productModel = jsonObj.optString("productModel")
        localEthName = jsonObj.optString("localEthName", "eth0")
        mac = jsonObj.optString("mac")
        subIp = jsonObj.optString("subIp")
        subIpNetMask = jsonObj.optString("subIpNetMask")
        // These defaults mirror the field initializers: a map without port gives 9008, one without
        // httpPort gives 80, and one without index or channelId gives 0.
        port = jsonObj.optInt("port", 9008)
        httpPort = jsonObj.optInt("httpPort", 80)
        index = jsonObj.optInt("index")
        channelId = jsonObj.optInt("channelId")
        // Missing booleans read as false, except snapSwitch and allowAssignIP, which default to
        // true as their initializers do.
        snapSwitch = jsonObj.optBoolean("snapSwitch", true)
        buzzerSwitch = jsonObj.optBoolean("buzzerSwitch")
        popVideoSwitch = jsonObj.optBoolean("popVideoSwitch")
        frontEndOffline_popMsgSwitch = jsonObj.optBoolean("frontEndOffline_popMsgSwitch")
        allowAssignIP = jsonObj.optBoolean("allowAssignIP", true)
        httpType = jsonObj.optString("httpType")
        return this
    }


}
