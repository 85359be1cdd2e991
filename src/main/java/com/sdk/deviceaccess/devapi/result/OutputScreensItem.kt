/*
 * Describes one output screen, keeping both index and main flag as strings.
 */
package com.sdk.deviceaccess.devapi.result

class OutputScreensItem {
    var index: String = "" // 屏幕索引字符串

    var isMain: String = "" // 是否是上墙屏幕

    override fun toString(): String {
        return "OutputScreensItem(index='$index', isMain='$isMain')"
    }


}
