/*
 * Immutable value grouping a serial, assType and four Int push and notice switches.
 */
package com.zalvolio.module.pushsdk.manager.bean

data class PushCloudConfig(
        val sn:String,
        val assType:Int,
        val eventPushSwitch:Int,
        val eventNoticeSwitch:Int,
        val callPushSwitch:Int,
        val callNoticeSwitch:Int,
)
