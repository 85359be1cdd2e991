/*
 * Mutable record of one device connection: its id and type, a status that starts as UNCONNECT, a
 * NetClientProtocol handle and state observer, a token with an expiry timestamp, credentials, a
 * custom id defaulting to -1, and the last error code.
 */
package com.sdk.deviceaccess.bean

import com.sdk.deviceaccess.cons.ConnectStatus
import com.beldevo.netclientprotocol.NetClientProtocol

/**
 * 设备连接信息
 */
class ConnectInfo(
    var devId: String = "",  //设备id
    var devType: Int? = null, //设备类型
    var status: ConnectStatus = ConnectStatus.UNCONNECT, //连接状态

    var connectHandleId: Int = 0,
    var connectObserver: NetClientProtocol.CNetClientConnectStateObserver? = null,
    var daToken: String? = null,
    var expirationTime: Long? = null, //Token 过期时间戳
    var userName: String = "",
    var password: String = "",
    var customId: Int = -1, //自定义字段


    var lastErrorCode: Int = 0
) {

    /**
     * Leaves out the token, expiry, user name, password and last error code, so logging this
     * object never prints the credentials.
     */
    override fun toString(): String {
        return "ConnectInfo(devId='$devId', devType='$devType', status=$status, " +
                "connectHandleId=$connectHandleId, connectObserver=$connectObserver, customId=$customId)"
    }


}
