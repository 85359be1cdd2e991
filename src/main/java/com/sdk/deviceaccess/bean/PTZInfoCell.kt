/*
 * Mutable pair of an index and a name, starting at zero and empty.
 */
package com.sdk.deviceaccess.bean

class PTZInfoCell {
    var index:Int = 0
    var name:String = ""
}
