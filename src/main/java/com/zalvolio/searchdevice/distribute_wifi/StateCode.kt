/*
 * Numbers the setup steps in order, from scanning nearby Wi-Fi through configuring the device to
 * activation and binding.
 */
package com.zalvolio.searchdevice.distribute_wifi

/**
 * 当前进行到某个步骤
 */
object StateCode {
    const val STATE_GET_WIFI = 0 //获取周围wifi信息
    const val STATE_SET_UP_WIFI = 1 //设置设备wifi
    const val STATE_CONNECT_DEVICE_WIFI = 2 //设备连接手机指定wifi
    const val STATE_ACTIVE_DEVICE = 3 //激活设备
    const val STATE_BIND_DEVICE = 4 //绑定设备(deviceId配置成功)
}
