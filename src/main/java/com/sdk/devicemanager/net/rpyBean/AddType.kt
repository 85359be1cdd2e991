/*
 * Pairs each add-type string with its DeviceAddMethod; Shared maps to ACCEPTSHARE rather than a
 * same-named method.
 */
package com.sdk.devicemanager.net.rpyBean

import com.sdk.devicemanager.bean.DeviceAddMethod

enum class AddType(val value: String, val addMethod: DeviceAddMethod) {
    Bind("bind",DeviceAddMethod.BIND),
    SN("sn",DeviceAddMethod.SN),
    IP("ip",DeviceAddMethod.IP),
    Shared("shared",DeviceAddMethod.ACCEPTSHARE),
}
