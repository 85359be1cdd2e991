/*
 * Describes one site and its devices as read from reply JSON, each field bound to its key by
 * SerializedName.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.func.installerdevicemanager.dao.DeviceInfo

class SiteDevBean {
    /**
     * An Int that stays 0 unless the reply sets it.
     */
    @SerializedName("defaultSite")
    var defaultSite = 0

    /**
     * Null, not empty, when the reply lacks devices, so callers must null-check it.
     */
    @SerializedName("devices")
    var devices: List<DeviceInfo>? = null

    /**
     * Read from the JSON key id, not siteId.
     */
    @SerializedName("id")
    var siteId= ""

    @SerializedName("siteTypeId")
    var siteTypeId: Long = 0

    @SerializedName("siteName")
    var siteName = ""

    @SerializedName("city")
    var city = ""

    @SerializedName("location")
    var location = ""

    @SerializedName("phone")
    var phone = ""

    @SerializedName("contact")
    var contact = ""

    @SerializedName("remark")
    var remark = ""

    @SerializedName("country")
    var country = ""

    @SerializedName("timezone")
    var timezone = ""

    @SerializedName("province")
    var province = ""

    @SerializedName("county")
    var county = ""

    @SerializedName("trusteeshipAccount")
    var trusteeshipAccount: String = ""
}
