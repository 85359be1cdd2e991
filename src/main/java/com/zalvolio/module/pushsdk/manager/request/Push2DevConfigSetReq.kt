/*
 * Data holder with a required mutable String sn and an Int mainSwitch that defaults to 1 when
 * omitted.
 */
package com.zalvolio.module.pushsdk.manager.request

data class Push2DevConfigSetReq(
    var sn: String,
    var mainSwitch: Int = 1)
