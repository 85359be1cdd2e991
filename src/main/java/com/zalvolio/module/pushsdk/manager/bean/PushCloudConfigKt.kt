/*
 * Converts a PushCloudMainConfig into a Map<Any, Any> and serializes such a map to JSON.
 * toPushCloudMainConfig returns its receiver unchanged.
 */
@file:JvmName("PushCloudConfigKt")

package com.zalvolio.module.pushsdk.manager.bean

import com.google.gson.Gson
import com.sdk.common.utils.GsonUtils

/**
 * Nullable settings are put only when set, so missing ones are absent keys rather than null
 * values. Each devSwitches entry is round-tripped through JSON into its own map.
 */
fun PushCloudMainConfig.toMapAny():Map<Any,Any>  = hashMapOf<Any, Any>().apply {
    put("eventMainSwitch",eventMainSwitch)
    put("callMainSwitch",callMainSwitch)
    serviceMainSwitch?.let {put("serviceMainSwitch",it) }
    platformMainSwitch?.let {put("platformMainSwitch",it)  }
    val devSwitchJsonList = arrayListOf<HashMap<Any,Any>>()
    devSwitches.forEach {
        devSwitchJsonList.add(GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) as HashMap<Any,Any>)
    }
    put("devSwitches",devSwitchJsonList)
    eventTypeSettingEnable?.let { put("eventTypeSettingEnable", it) }

}


fun Map<Any, Any>.toPushCloudMainConfig() = this




fun Map<Any, Any>.toPushCloudMainConfigString(): String  = Gson().toJson(this@toPushCloudMainConfigString)
