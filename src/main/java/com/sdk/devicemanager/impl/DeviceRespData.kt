/*
 * Bundles an error code with an optional device type and an optional payload, both null by
 * default.
 */
package com.sdk.devicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceType

data class DeviceRespData<T>(val errorCode: Int, val deviceType: DeviceType? = null, val data: T? = null)
