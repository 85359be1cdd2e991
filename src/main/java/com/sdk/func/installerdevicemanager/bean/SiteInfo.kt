/*
 * Holds one site's details as a mutable record that Gson fills from JSON by the serialized names.
 * Every field has a default of an empty string or zero, so Kotlin also generates a no-argument
 * constructor for it.
 */
package com.sdk.func.installerdevicemanager.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key for siteId is "id"; every other key matches its property name.
 */
data class SiteInfo(
    @SerializedName("id")
    var siteId : String = "",
    @SerializedName("siteName")
    var siteName : String = "",
    @SerializedName("siteTypeId")
    var siteTypeId : Long = 0,
    @SerializedName("city")
    var city : String = "",
    @SerializedName("location")
    var location : String = "",
    @SerializedName("phone")
    var phone : String = "",
    @SerializedName("contact")
    var contact : String = "",
    @SerializedName("remark")
    var remark : String = "",
    @SerializedName("country")
    var country : String = "",
    @SerializedName("timezone")
    var timezone : String = "",
    @SerializedName("province")
    var province : String = "",
    @SerializedName("county")
    var county : String = "",
    @SerializedName("trusteeshipAccount")
    var trusteeshipAccount : String = "",
) {
    /**
     * Lists all thirteen fields in declaration order, with string values in single quotes and the
     * numeric siteTypeId unquoted.
     */
    override fun toString(): String {
        return "SiteInfo(siteId='$siteId', siteName='$siteName', siteTypeId=$siteTypeId, city='$city', " +
            "location='$location', phone='$phone', contact='$contact', remark='$remark', country='$country', " +
            "timezone='$timezone', province='$province', county='$county', trusteeshipAccount='$trusteeshipAccount')"
    }
}
