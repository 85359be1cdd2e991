/*
 * Bind-check reply carrying a code and an sn, both null until deserialization fills them.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

class DeviceBindCheckRpy {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("sn")
    var sn: String? = null
}
