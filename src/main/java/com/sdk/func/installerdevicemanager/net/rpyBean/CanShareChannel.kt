/*
 * Reply item for one channel: its chlIndex, which defaults to -1, and its chlName.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

class CanShareChannel {
    var chlIndex: Int? = -1
    var chlName: String? = ""
    override fun toString(): String {
        return "CanShareChannel(chlIndex=$chlIndex, chlName=$chlName)"
    }
}
