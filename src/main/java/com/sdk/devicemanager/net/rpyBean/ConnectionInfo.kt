/*
 * Nullable connection details, each read from the same-named JSON key.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class ConnectionInfo(

    @SerializedName("visitAddress")
    val visitAddress: String?,

    @SerializedName("address")
    val address: String?,

    @SerializedName("port")
    val port: Int?,

    @SerializedName("userName")
    val userName :String?,

    @SerializedName("password")
    val password: String?
)
