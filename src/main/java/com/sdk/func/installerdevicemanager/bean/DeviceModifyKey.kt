/*
 * Holds edited device fields and checks which groups of them are empty.
 */
package com.sdk.func.installerdevicemanager.bean

data class DeviceModifyKey(
    val name: String = "",
    val securityCode: String = "",
    val userName: String = "",
    val password: String = "",
){
    /**全部是空*/
    fun isAllEmpty():Boolean{
        return name.isEmpty() && userName.isEmpty() && password.isEmpty() && securityCode.isEmpty()
    }

    /**非绑定全是空*/
    fun isAllNoBindEmpty():Boolean{
        // securityCode is ignored here.
        return name.isEmpty() && userName.isEmpty() && password.isEmpty()
    }

    /**绑定全是空*/
    fun isAllBindEmpty(): Boolean {
        // userName and password are ignored here; a key with only a password returns true here but
        // false from isAllNoBindEmpty.
        return name.isEmpty() && securityCode.isEmpty()
    }

}
