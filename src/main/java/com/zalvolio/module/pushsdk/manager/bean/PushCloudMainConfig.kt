package com.zalvolio.module.pushsdk.manager.bean

/**
 *  云端开关
 */
data class PushCloudMainConfig(
    val eventMainSwitch: Int,
    val callMainSwitch: Int, /**呼叫总开关**/
    val serviceMainSwitch: Int?, /**服务总开关**/
    val platformMainSwitch: Int?,
    val devSwitches: List< PushCloudConfig>,
    /** Whether the owner of a shared device lets its events be set (searchType 2). */
    val eventTypeSettingEnable: Boolean? = null,
) {
}
