package com.zalvolio.module.pushsdk.manager.request

data class DeviceAlarmEvent(
    val sn: String,
    val chlIndex: Int,
    val eventType: String,
    val configType : Int=1,
    val commType: String = "",
)
