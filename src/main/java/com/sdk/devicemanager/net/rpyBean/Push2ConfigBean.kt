/*
 * Wraps a Data payload typed by SD under the JSON key "data"; it is null until set.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class Push2ConfigBean<SD> constructor(

    @SerializedName("data")
    var `data`: Data<SD>? = null
)
