package com.beldevo.superlive2.sartuptask

/**
 * 推送SDK需要的信息Bean
 *
 */
data class PushBean(
    var appId: String = "",
    var pToken: String = "",
    var pType: Int = 2,
    var dataMessageTypes: MutableList<String> = mutableListOf()
)
