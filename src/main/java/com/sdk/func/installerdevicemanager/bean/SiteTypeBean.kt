/*
 * Mutable site type record with an id and name, both defaulting to empty values.
 */
package com.sdk.func.installerdevicemanager.bean

data class SiteTypeBean(
    var siteTypeId: Long = 0L,
    var siteTypeName: String = ""
) {
    /**
     * Same as the generated form, except the name is wrapped in single quotes.
     */
    override fun toString(): String {
        return "SiteTypeBean(siteTypeId=$siteTypeId, siteTypeName='$siteTypeName')"
    }
}
