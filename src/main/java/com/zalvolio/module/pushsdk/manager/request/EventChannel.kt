package com.zalvolio.module.pushsdk.manager.request

data class EventChannel(
    var chlIndexList: MutableList<Int> = mutableListOf(),
    var sn: String? = ""
)
