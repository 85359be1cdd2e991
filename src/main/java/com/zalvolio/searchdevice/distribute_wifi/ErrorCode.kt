package com.zalvolio.searchdevice.distribute_wifi

/**
 * 错误码
 */
object ErrorCode {
    const val SUCCESS = 0 //成功
    const val EXIST = 1 //密码已存在
    const val WAP_NOT_START = 2 //设备wifi未开启
    const val WIFI_CFG_CLOSE = 3 //设备未开启wifi配置
    const val WLAN_FAIL = 4 //设备连接路由器失败
    const val SSID_NOT_EXIST = 5 //当前路由器不存在
    const val PSW_ERROR = 6 //密码错误
    const val CONNECT_FAIL = 7 //设备连接路由器失败
    const val OTHER_ERROR = 8 //其他错误
    /**
     * FAIL is the only negative code. DEVICE_NOT_ACTIVE sits apart from the 0..8 device results.
     */
    const val FAIL = -1 //通用错误
    const val DEVICE_NOT_ACTIVE = 100 //设备未激活
}
