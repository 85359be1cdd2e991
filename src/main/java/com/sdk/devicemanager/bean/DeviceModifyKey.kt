/*
 * Holds optional changes to a device's name, security code and login, with checks for which fields
 * were left empty.
 */
package com.sdk.devicemanager.bean

data class DeviceModifyKey(val name:String="", val securityCode:String="", val userName:String="", val password:String="") {

    fun isAllEmpty():Boolean {
        return !(name.isNotEmpty() || securityCode.isNotEmpty() || userName.isNotEmpty() || password.isNotEmpty())
    }

    /**
     * Ignores userName and password, so only name and securityCode decide the result.
     */
    fun isAllBindEmpty(): Boolean {
        return !(name.isNotEmpty() || securityCode.isNotEmpty())
    }

    fun isAllNoBindEmpty(): Boolean {
        return !(name.isNotEmpty() || userName.isNotEmpty() || password.isNotEmpty())
    }
}
