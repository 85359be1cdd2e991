/*
 * One numbered, named entry; CruisesResult fills index and name, which default to 0 and empty.
 */
package com.sdk.deviceaccess.devapi.result

class ContentItem : BaseResult() {

    var name = ""
    var index = 0

    override fun toString(): String {
        return "ContentItem(index=$index, name='$name')"
    }
}
