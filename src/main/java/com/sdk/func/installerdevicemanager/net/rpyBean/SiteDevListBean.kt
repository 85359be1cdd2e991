/*
 * Wraps the sites list, which starts empty and is mutable.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

class SiteDevListBean {
    @SerializedName("sites")
    var sites: MutableList<SiteDevBean> = mutableListOf()
}
