/*
 * Reply item for one device: sn, deviceName and its list of CanShareChannel entries, all printed
 * by toString.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

class CanShareDevice {
    var sn: String? = ""
    var deviceName: String? = ""
    var chls: List<CanShareChannel>? = arrayListOf()
    override fun toString(): String {
        return "CanShareDevice(sn=$sn, deviceName=$deviceName, chls=$chls)"
    }
}
