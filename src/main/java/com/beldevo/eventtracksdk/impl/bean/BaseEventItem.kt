/*
 * Holds device, app and user fields that default to empty strings and are serialized by Gson under
 * the same names, for event records to inherit.
 */
package com.beldevo.eventtracksdk.impl.bean

import com.google.gson.annotations.SerializedName

open class BaseEventItem(

    @field:SerializedName("osName")
    var osName: String = "",

    @field:SerializedName("osVersion")
    var osVersion: String = "",

    @field:SerializedName("model")
    var model: String = "",

    @field:SerializedName("uuid")
    var uuid: String = "",

    @field:SerializedName("appVersion")
    var appVersion: String = "",

    @field:SerializedName("bundleId")
    var bundleId: String = "",

    @field:SerializedName("userId")
    var userId: String = ""
) {

    /**
     * Joins the seven fields with underscores in a fixed order; e.g. values a, b, c, d, e, f, g
     * give "a_b_c_d_e_f_g".
     */
    fun baseEventUniqueKey(): String {
        return listOf(osName, osVersion, model, uuid, appVersion, bundleId, userId).joinToString("_")
    }

}
