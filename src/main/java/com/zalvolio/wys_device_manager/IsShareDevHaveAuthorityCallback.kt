/*
 * Answers a share-authority check with the boolean from WysDeviceManagerPlugin.hasAlertAuthority
 * for the stored deviceId.
 */
package com.zalvolio.wys_device_manager

import unnamed.TextUtils2

class IsShareDevHaveAuthorityCallback(
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: WysDeviceManagerPlugin,
    private val deviceId: String,
    private val sn: String
) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        // errorCode and sn are not consulted, so the answer depends only on the lookup made when
        // the reply arrives.
        TextUtils2.resumeWithBoolean(WysDeviceManagerPlugin.hasAlertAuthority(deviceId), callback)
    }
}
