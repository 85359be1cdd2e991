/*
 * Holds fisheye capabilities as mode groups and install type names, both starting empty.
 */
package com.sdk.deviceaccess.devapi.result

class FishEyeCaps {
    var fishEyeMode: MutableList<FishEyeModeGroup> = ArrayList()
    var installType: MutableList<String> = ArrayList()
    override fun toString(): String {
        return "FishEyeCaps(fishEyeMode=$fishEyeMode, installType=$installType)"
    }
}
