/*
 * Holds SD card details and exports them as a string-keyed map.
 */
package com.sdk.deviceaccess.bean

class SdCardInfo {
    var id: String = ""
    var size: String? = null
    var raidId: String? = null
    var status: String? = null

    /**
     * Null fields become empty strings, so all four keys are always present.
     */
    fun toJson(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            this["id"] = id
            this["raidId"] = raidId?:""
            this["size"] = size?:""
            this["status"] = status?:""
        }
    }

}
