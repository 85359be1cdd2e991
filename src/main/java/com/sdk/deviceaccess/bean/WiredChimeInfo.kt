/*
 * Holds a wired chime's chosen sound type and its supported types.
 */
package com.sdk.deviceaccess.bean

data class WiredChimeInfo (
    var chimeType : String = "", //音源类型
    var supportTypeList: List<String>? = null  //支持的音源类型列表
)
