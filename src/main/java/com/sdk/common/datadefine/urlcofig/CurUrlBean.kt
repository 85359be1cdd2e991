/*
 * Holds the currently resolved service addresses as strings that start empty.
 */
package com.sdk.common.datadefine.urlcofig

class CurUrlBean {
    var id = ""
    var cloudUrl = ""
    var nat2Url = ""
    var logUrl = ""
    var pushUrl = ""
    var rootDomain = ""
    /**
     * True only when the cloud, nat2 and log addresses are all non-empty; id, push and rootDomain
     * are not checked.
     */
    val isInited: Boolean
        get() = cloudUrl.isNotEmpty() && nat2Url.isNotEmpty() && logUrl.isNotEmpty()

    override fun toString(): String {
        return "CurUrlBean(isInited = $isInited, cloudUrl='$cloudUrl', nat2Url='$nat2Url', logUrl='$logUrl', rootDomain='$rootDomain')"
    }
}
