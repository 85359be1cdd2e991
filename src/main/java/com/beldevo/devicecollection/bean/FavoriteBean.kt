/*
 * Gson-mapped favorites entry; each property binds to the same-named JSON key and defaults to zero
 * or empty.
 */
package com.beldevo.devicecollection.bean

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 */
class FavoriteBean {
    @SerializedName("chlId")
    var chlId = 0

    @SerializedName("type")
    var type = 0

    @SerializedName("id")
    var id = ""

    @SerializedName("devName")
    var devName = ""

    @SerializedName("chlName")
    var chlName = ""
}
