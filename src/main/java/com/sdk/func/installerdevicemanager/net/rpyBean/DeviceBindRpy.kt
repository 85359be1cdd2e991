/*
 * User profile returned by a bind request; every field is nullable with an empty-string default.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DeviceBindRpy(
    @SerializedName("userId")
    var userId: String? = "",

    /*** 用户昵称 */
    @SerializedName("nickname")
    var nickname: String? = "",

    /*** 用户邮箱 */
    @SerializedName("email")
    var email: String? = "",

    /*** 用户手机号 */
    @SerializedName("phone")
    var phone: String? = ""
)
