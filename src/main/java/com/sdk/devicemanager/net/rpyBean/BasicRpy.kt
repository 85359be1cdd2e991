/*
 * Holds the shared reply fields as mutable values; code is a nullable Int starting at 0, and the
 * strings start empty.
 */
package com.sdk.devicemanager.net.rpyBean

class BasicRpy {
    var id = ""
    var time: String = ""
    var code: Int? = 0
    var msg: String = ""

    override fun toString(): String {
        return "BasicRpy(id=$id, time=$time, code=$code, msg=$msg)"
    }
}
