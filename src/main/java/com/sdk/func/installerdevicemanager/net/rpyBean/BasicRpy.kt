/*
 * Reply header with id, time, code and msg; JsonRequestCallback builds this block with code and
 * msg when a request fails.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

class BasicRpy {
    var id: String? = ""
    var time: String? = ""
    var code: Int? = 0
    var msg: String? = ""
    override fun toString(): String {
        return "BasicRpy(id=$id, time=$time, code=$code, msg=$msg)"
    }


}
