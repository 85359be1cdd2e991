/*
 * Holds login fields that Gson fills from JSON; the setters are private, so other code only reads
 * them.
 */
package com.beldevo.superlive2.config.bean

import com.google.gson.annotations.SerializedName

class UserLoginInfo {
    @SerializedName(value = "mergedUserId")
    var mergedUserId: String? = null
        private set

    @SerializedName(value = "registerAppType")
    var registerAppType: Int? = null
        private set
}
