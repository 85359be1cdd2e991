/*
 * Groups the mode enum strings listed under one install type; both fields start empty.
 */
package com.sdk.deviceaccess.devapi.result

class FishEyeModeGroup {
    var installType = ""
    var enums: MutableList<String> = ArrayList()
    override fun toString(): String {
        return "FishEyeModeGroup(installType='$installType', enums=$enums)"
    }
}
