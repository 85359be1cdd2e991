/*
 * Open response base whose text form is simply its stored xmlConent string.
 */
package com.sdk.deviceaccess.bean

open class BaseRespData {
    var xmlConent:String = ""

    override fun toString(): String {
        return xmlConent
    }
}
