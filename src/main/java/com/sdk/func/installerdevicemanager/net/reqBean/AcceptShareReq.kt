/*
 * Request payload shapes: a single device id, or a nullable list of ids.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

class AcceptShareReq {
    data class Device(var id: String = "")

    data class Devices(var ids: List<String>? = null)
}
