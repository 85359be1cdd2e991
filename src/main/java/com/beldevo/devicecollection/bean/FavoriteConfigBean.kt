/*
 * Gson-mapped favorites configuration record with two Long fields and string identifiers plus a
 * configType/configName/configValue triple. Every property binds to the same-named JSON key and
 * starts at 0 or an empty string.
 */
package com.beldevo.devicecollection.bean

import com.google.gson.annotations.SerializedName

/**
 * 收藏夹信息
 */
class FavoriteConfigBean {
    @SerializedName("createdAt")
    var createdAt: Long = 0

    @SerializedName("updatedAt")
    var updatedAt: Long = 0

    @SerializedName("id")
    var id: String = ""

    @SerializedName("userId")
    var userId: String = ""

    @SerializedName("configType")
    var configType: String = ""

    @SerializedName("configName")
    var configName: String = ""

    @SerializedName("configValue")
    var configValue: String = ""
}
