/*
 * How a device is reached: token, SN, IP/domain, or unknown.
 */
package com.sdk.deviceaccess.intf

enum class DeviceConnectMode {
    TOKEN, SN, IPDOMAIN, UNKNOWN
}
